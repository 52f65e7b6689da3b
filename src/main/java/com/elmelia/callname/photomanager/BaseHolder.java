package com.elmelia.callname.photomanager;

import android.view.View;

/**
 * <pre>
 *     desc   : item的基类，统一标准引用
 * </pre>
 */

public abstract class BaseHolder<T> {
    /**
     * 绑定布局，初始化子View
     */
    public abstract void bindViews(View itemView);

    /**
     * 绑定数据
     * @param t  数据
     */
    public abstract void bindData(T t, int position);
}
