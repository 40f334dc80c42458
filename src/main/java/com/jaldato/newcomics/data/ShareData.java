/*
 * Holds a share title plus one details object with url, text and image URL, created up front.
 */
package com.jaldato.newcomics.data;

public class ShareData
{
        public class ShareItem
        {
                public String url;
                public String text;
                public String imageUrl;
        }

        public ShareItem details = new ShareItem();
        public String title;
}
