package com.zenradex.excel.models;

/**
 * A service error envelope {"error": {"code", "name", "data"}}; data is null until set.
 */
public class Error {
    private int code;
    private String name;
    private Integer data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
