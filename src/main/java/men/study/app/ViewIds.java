/*
 * Resource ids from the app.study.translate.notes R class, republished as constants for the
 * dictionary, word lookup and note editing screens.
 */
package men.study.app;

import app.study.translate.notes.R;

/**
 * The view ids that the education and note screens look up.
 */
public final class ViewIds {
    public static final int topBar = R.id.topBar;
    /**
     * clearButton also appears in men.hgxjuf.xfqoasm.ViewIds, but it comes from a different R
     * class there, so the two values need not match.
     */
    public static final int clearButton = R.id.clearButton;
    public static final int dictionaryInput = R.id.dictionaryInput;
    public static final int dictionaryWord = R.id.dictionaryWord;
    public static final int dictionaryDetail = R.id.dictionaryDetail;
    public static final int wordInput = R.id.wordInput;
    public static final int wordTitle = R.id.wordTitle;
    public static final int wordResult = R.id.wordResult;
    public static final int noteTitleInput = R.id.noteTitleInput;
    public static final int noteContentInput = R.id.noteContentInput;
    public static final int noteTime = R.id.noteTime;
    public static final int noteImage = R.id.noteImage;
    public static final int addImageButton = R.id.addImageButton;
}
