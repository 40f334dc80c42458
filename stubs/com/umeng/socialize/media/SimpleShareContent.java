// Stand-in for Umeng social share's share content (not served): title, text, target URL and image.
package com.umeng.socialize.media;

public class SimpleShareContent {
    public String title;
    public String text;
    public String targetUrl;
    public UMImage image;

    public void a(String title) {
        this.title = title;
    }

    public void b(String text) {
        this.text = text;
    }

    public void c(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void a(UMImage image) {
        this.image = image;
    }
}
