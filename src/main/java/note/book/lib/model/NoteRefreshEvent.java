package note.book.lib.model;

/**
 * Posted on the EventBus when a note was saved, for note lists to reload.
 */
public class NoteRefreshEvent {
}
