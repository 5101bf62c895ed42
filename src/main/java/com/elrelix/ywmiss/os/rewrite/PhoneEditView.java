/*
 * Formats phone-number input as the user types, so that eleven digits show as 123-4567-8901.
 * onTextChanged rebuilds the text, puts it back and moves the cursor. Its own setText call runs
 * onTextChanged again, which finds the text already formatted and only trims a trailing dash.
 * getPhone returns the text with every dash removed.
 */
package com.elrelix.ywmiss.os.rewrite;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class PhoneEditView extends AppCompatEditText {
    /**
     * Separator shown between digit groups and stripped again by getPhone.
     */
    private final char CUT='-';
    public PhoneEditView(Context context) {
        super(context);
    }

    public PhoneEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (text==null||text.length()==0){
            return;
        }
        int cursorPoint=start;
        StringBuilder builder=new StringBuilder();
        // Dashes are dropped except at positions 3 and 8 of the incoming text. When the rebuilt
        // text reaches 4 or 9 characters and the new last character is not a dash, a dash goes in
        // before it, so 1234 becomes 123-4.
        for (int index=0;index<text.length();index++){
            if (index!=3&&index!=8&&text.charAt(index)==CUT){
                continue;
            }
            builder.append(text.charAt(index));
            if ((builder.length()==(3+1))||(builder.length()==(3+5+1))){
                if (builder.charAt(builder.length()-1)!=CUT){
                    builder.insert(builder.length()-1,CUT);
                }
            }
        }
        // A changed result means a dash was added or moved, so the cursor starts one past start.
        // Typing 4 after 123 gives start 3, builder 123-4 with a dash at index 3 and lengthBefore
        // 0, so the cursor lands at 5, after the 4.
        if (!builder.toString().equals(text.toString())){
            //增加一位(思维将分隔符计算进进字符串长度之内)
            cursorPoint++;
            //当前为分隔符
            if (builder.charAt(start)==CUT){
                //如果是添加数据则再向后推一位
                if (lengthBefore==0){
                    cursorPoint++;
                    //如果是删除数据则将计数再前提一位
                    //删除时只会处理一位数据(此处不属于光标计算的范围)
                }else {
                    cursorPoint--;
                }
                //如果不是分隔符
            }else {
                //删除数据
                if (lengthBefore==1){
                    cursorPoint--;
                }
            }
            // The formatted text rebuilds to itself on the nested call, so the recursion ends in
            // the else branch.
            setText(builder.toString());
            setSelection(cursorPoint);
        }else {
            // A dash left at the end, as when deleting 5 from 123-5 leaves 123-, is removed and
            // the cursor moved to the end.
            if (text.subSequence(text.length()-1,text.length()).toString().equals(String.valueOf(CUT))){
                builder.deleteCharAt(text.subSequence(0,text.length()-1).length());
                setText(builder.toString());
                setSelection(builder.length());
            }

        }
    }

    /**
     * Returns an empty string when the field has no text.
     */
    public String getPhone() {
        String phone="";
        CharSequence text = getText();
        if (text!=null&&!text.toString().isEmpty()){
            phone=text.toString().replace(String.valueOf(CUT),"");
        }
        return phone;
    }
}
