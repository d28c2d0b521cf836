package men.hgxjuf.xfqoasm.base;

/**
 * The type that screens hand to helpers needing an activity (permission requests, stores).
 */
public abstract class BaseAppActivity extends BaseActivity {
}
