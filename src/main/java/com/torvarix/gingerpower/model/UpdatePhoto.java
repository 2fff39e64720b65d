package com.torvarix.gingerpower.model;

/**
 * One cell of a picture picker: the local path, the uploaded path, or the "add" cell.
 */
public class UpdatePhoto {
    private String path;
    private String updatePath;
    private boolean add;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUpdatePath() {
        return updatePath;
    }

    public void setUpdatePath(String updatePath) {
        this.updatePath = updatePath;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
