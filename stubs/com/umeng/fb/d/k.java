// Stand-in for Umeng feedback's reply (obfuscated as com.umeng.fb.d.k; not served): a is its text.
package com.umeng.fb.d;

public class k {
    public String a;
}
