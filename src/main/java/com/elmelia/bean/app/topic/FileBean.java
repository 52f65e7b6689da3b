package com.elmelia.bean.app.topic;

import com.squareup.okhttp.Call;

/**
 * A file being uploaded for a topic or reply: its name, printed size and the url it gets, and the
 * running upload call, which the screens cancel when they close.
 */
public class FileBean {

    private String file_name;
    private String file_size;
    private String file_url;
    private Call task;

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public Call getTask() {
        return task;
    }

    public void setTask(Call task) {
        this.task = task;
    }
}
