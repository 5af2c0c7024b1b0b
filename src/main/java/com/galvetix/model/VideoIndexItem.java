/*
 * One video from the API list: its id, title and thumbnail URL, held in public mutable fields.
 */
package com.galvetix.model;

public class VideoIndexItem {

    public String videoId;
    public String videoTitle;
    public String videoThumb;

    public VideoIndexItem(String videoId, String videoTitle, String videoThumb) {
        this.videoId = videoId;
        this.videoTitle = videoTitle;
        this.videoThumb = videoThumb;
    }
}
