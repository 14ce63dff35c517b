package com.jalsarix.knoc;

/**
 * One row of the worship list: its title, left and right texts, image key and action. Every field
 * starts null until its setter is called, and nothing is validated, so callers must handle unset
 * values.
 */
public class NewsItem {

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    private String title;
    private String leftText;
    private String rightText;
    private String image;
    private String action;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLeftText() {
        return leftText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
