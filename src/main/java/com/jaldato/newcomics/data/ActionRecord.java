/*
 * Plain record of a type code, key, value, extra text, message and enabled flag.
 */
package com.jaldato.newcomics.data;

public class ActionRecord
{
        public int type;
        public String key;
        public String value;
        public String extra;
        public String message;
        public boolean enabled;
}
