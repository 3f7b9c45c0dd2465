package com.telrano.util.fileupload;

import java.io.InputStream;

/**
 * One file of a multipart form: its data, file name, form field name and content type.
 */
public class FormFile {
    private final InputStream inStream;
    private final String fileName;
    private final String parameterName;
    private final String contentType;

    public FormFile(InputStream inStream, String fileName, String parameterName, String contentType) {
        this.inStream = inStream;
        this.fileName = fileName;
        this.parameterName = parameterName;
        this.contentType = contentType;
    }

    public InputStream getInStream() {
        return inStream;
    }

    public String getFileName() {
        return fileName;
    }

    public String getParameterName() {
        return parameterName;
    }

    public String getContentType() {
        return contentType;
    }
}
