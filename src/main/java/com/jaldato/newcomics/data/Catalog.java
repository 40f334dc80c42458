/*
 * Holds an array of catalog entries and a count; each entry keeps a url, index, title and label.
 */
package com.jaldato.newcomics.data;

public class Catalog
{

    public CatalogEntry[] entries;
    	
		/**
		 * Inner, non-static class, so each entry needs an enclosing Catalog instance to be
		 * constructed.
		 */
		public class CatalogEntry
		{
        public CatalogEntry(String title)
        {
            // Title-only form: index 0, url and label null.
            this(title, 0, null, null);
        }

        public CatalogEntry(String title, int n, String url, String extra)
        {
            this.index = n;
            this.title = title;
            // The extra argument is stored as label.
            this.label = extra;
            this.url = url;
        }
        public String url;
        public int index;
        public String title;
        public String label;
		}



    public int count;
}
