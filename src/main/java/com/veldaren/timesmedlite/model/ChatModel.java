package com.veldaren.timesmedlite.model;

/**
 * One chat row. The type says what the row is (MSG_TYPE_SENT, IMG_TYPE_RECEIVED_PDF, ...);
 * for images the message holds the Base64 bytes, for PDFs imgType holds the file's path.
 */
public class ChatModel {

    private String name;
    private String message;
    private String timeStamp;
    private String type;
    private String imgType;
    private String id;
    private long lTime;
    private String path;

    public ChatModel(String name, String message, String timeStamp, String type, String imgType, String id, long lTime, String path) {
        this.name = name;
        this.message = message;
        this.timeStamp = timeStamp;
        this.type = type;
        this.imgType = imgType;
        this.id = id;
        this.lTime = lTime;
        this.path = path;
    }

    public String getMessage() {
        return message;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getType() {
        return type;
    }

    public String getImgType() {
        return imgType;
    }

    public long getlTime() {
        return lTime;
    }

    public String getPath() {
        return path;
    }
}
