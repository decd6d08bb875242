/* Stand-in for the uni-app (Weex) host, which supplies this class to a plug-in at run time. */
package com.taobao.weex.ui.action;

/** What the host hands a component on creation. */
public class BasicComponentData {
    public final String mRef;
    public final String mComponentType;
    public final String mParentRef;

    public BasicComponentData(String ref, String componentType, String parentRef) {
        mRef = ref;
        mComponentType = componentType;
        mParentRef = parentRef;
    }
}
