package com.caldanor.lovehealthy.baiduface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldanor.lovehealthy.R;

/**
 * 自定义人脸识别结果弹框，按钮文本和事件都可以通过参数进行设置
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    public static class DialogBuilder {

        private Context context;
        private String title;
        private String message;
        private String buttonText;
        /**
         * Read at click time through the builder, so calling setButton after create() changes the
         * listener of an already created dialog.
         */
        DialogInterface.OnClickListener listener;


        public DialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog title from String
         *
         * @param title
         * @return
         */
        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set the Dialog message from String
         *
         * @param message
         * @return
         */
        public DialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the button text and its listener
         *
         * @param text
         * @param listener
         * @return
         */
        public DialogBuilder setButton(String text, DialogInterface.OnClickListener listener) {
            this.buttonText = text;
            this.listener = listener;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public CommonDialog create() {
            // Title, message and button text are copied into the views once; later setter calls do
            // not change a created dialog.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CommonDialog dialog = new CommonDialog(context, R.style.DefaultDialog);
            View layout = inflater.inflate(R.layout.widget_face_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            ((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
            // set the confirm button
            if (buttonText != null) {
                ((TextView) layout.findViewById(R.id.dialog_button)).setText(buttonText);
                // The dialog never dismisses itself; the listener must do it.
                if (listener != null) {
                    layout.findViewById(R.id.dialog_button)
                            .setOnClickListener(new DialogButtonClickListener(this, dialog));
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.dialog_button).setVisibility(
                        View.GONE);
            }
            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.dialog_message)).setText(message);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
