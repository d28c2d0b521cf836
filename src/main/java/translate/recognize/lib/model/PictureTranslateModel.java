/*
 * Has no constructor arguments or setters, so its fields stay at 0 and null unless written
 * directly, as a field-mapping JSON parser does. The field names keep the reply's own spelling.
 */
package translate.recognize.lib.model;

/**
 * The picture service's reply: error_code 0 on success, with the translated picture as base64 in
 * data.pasteImg.
 */
public class PictureTranslateModel {
    private int error_code;
    private String error_msg;
    private Data data;

    public int getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String pasteImg;

        public String getPasteImg() {
            return pasteImg;
        }
    }
}
