package com.cf.xinmanhua.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * ViewPager 惰性加载基类 Fragment
 * 只有当 View 创建完成且被用户看见时，才调用子类的 loadData() 方法加载数据，且只加载一次。
 */
public abstract class BasePageFragment extends Fragment {

    /** 标志 View 是否已经准备好了 */
    protected boolean isViewCreated = false;
    /** 标志当前 Fragment 是否对用户可见 */
    protected boolean isVisibleToUser = false;
    /** 防止数据被反复加载 */
    protected boolean isDataLoaded = false;

    /**
     * 当 Fragment 对用户可见或不可见时触发
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // 当用户看到我时，尝试去加载数据
        tryLoadData();
    }

    /**
     * 当 Fragment 依附的 Activity 被创建后触发
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.isViewCreated = true;
        // 当 UI 准备好时，万一用户已经在当前页面了，就开始加载数据
        tryLoadData();
    }

    /**
     * 尝试加载数据的核心逻辑
     * 必须两个条件同时满足（可见 + 准备好了），且没加载过，才调用子类的加载方法
     */
    protected boolean tryLoadData() {
        // Nothing here clears the three flags, so loadData runs at most once per instance unless a
        // subclass resets isDataLoaded.
        if (isVisibleToUser && isViewCreated && !isDataLoaded) {
            // loadData runs before the flag is set, so if it throws, a later visibility or
            // creation call tries again.
            loadData();
            isDataLoaded = true;
            return true;
        }
        return false;
    }

    /**
     * 【子类必须实现】真正的数据加载方法
     */
    protected abstract void loadData();
}
