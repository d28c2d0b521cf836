/*
 * LitePal entity: each instance maps to a row, and Serializable lets a note travel in an Intent or
 * Bundle. The fields are plain strings set through setters before saving, and LitePal reads them
 * by reflection.
 */
package note.book.lib.model;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * A translation note, one row of its own table; id is filled in when it is saved.
 */
public class NoteWriteModel extends LitePalSupport implements Serializable {
    /**
     * Has no setter; LitePal assigns it, and it stays 0 for a note that was never saved.
     */
    private long id;
    private String title;
    private String content;
    private String img;
    /**
     * time, perfectTime and longTime are independent strings; nothing here keeps them consistent,
     * so whoever writes a note must set each one.
     */
    private String time;
    private String perfectTime;
    private String longTime;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPerfectTime() {
        return perfectTime;
    }

    public void setPerfectTime(String perfectTime) {
        this.perfectTime = perfectTime;
    }

    public String getLongTime() {
        return longTime;
    }

    public void setLongTime(String longTime) {
        this.longTime = longTime;
    }
}
