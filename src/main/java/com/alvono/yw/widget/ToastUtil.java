/*
 * Shows short toasts through one shared Toast, so each new message replaces the text shown instead
 * of queuing another toast.
 */
package com.alvono.yw.widget;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private static Toast toast = null;

    public static void show(Context context,String msg){

        // Built once, from the first caller's context.
        if(toast == null){
            //第一次提示某文本
            toast = Toast.makeText(context,"",Toast.LENGTH_SHORT);
        }
        //直接如下2步就可以直接修改最下面的文本
        toast.setText(msg);
        toast.show();

    }

}
