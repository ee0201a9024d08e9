/*
 * Declares two ways to set the view a list shows when empty.
 */
package com.bribera.youha.internal;

import android.view.View;

/**
 * 
 *@description ListView 空状态管理
 */
public interface EmptyViewMethodAccessor {

    void setEmptyView(View emptyView);

    void setEmptyViewInternal(View emptyView);
}
