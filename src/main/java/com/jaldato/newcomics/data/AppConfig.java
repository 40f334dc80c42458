/*
 * Plain settings holder with channel, version, a 30-second timeout default, mode, seed and
 * timestamp.
 */
package com.jaldato.newcomics.data;

public class AppConfig
{
        public String testName = "漫画名测试";
        public String channel;
        public int version;
        public int timeoutSeconds = 30;
        public int mode = 0;
        public int seed = 124324239;
        public long timestamp;
}
