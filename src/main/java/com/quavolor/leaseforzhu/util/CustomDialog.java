/*
 * A Dialog subclass whose nested Builder collects texts and click listeners and applies them to
 * the dialog_standard layout in create(). Every part that was not supplied is hidden. If only one
 * button is set, the divider is hidden and the remaining button gets the single-button background.
 * The dialog is 250dp wide and uses the R.style.Dialog theme.
 */
package com.quavolor.leaseforzhu.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.quavolor.leaseforzhu.R;

public class CustomDialog extends Dialog {



    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Builder.create uses this constructor to apply the R.style.Dialog theme.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }
    /**
     * Setters only record values and return the builder for chaining. Nothing touches a view until
     * create() runs.
     */
    public static class Builder {

        private Context context;
        private String message;
        private String title;
        private String positiveButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private String negativeButtonText;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private View contentView;
        /**
         * Holds the view inflated by the most recent create() call.
         */
        private View layout;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The resource is looked up when the setter is called, which is why the int overloads need
         * context to be set.
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Returns null when the builder was made with a null context. The steps run in a fixed
         * order: buttons, then message, then title. A missing part is hidden, and if both button
         * texts are missing, both buttons are hidden.
         */
        public CustomDialog create() {
            if (context != null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // instantiate the dialog with the custom Theme
                final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
                layout = inflater.inflate(R.layout.dialog_standard, null);
                dialog.addContentView(layout, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                // The window width is set from 250dp, converted to pixels by ScreenUtils, which
                // overrides the WRAP_CONTENT width used when the layout was added.
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = ScreenUtils.Dp2Px(context, 250);
                dialog.getWindow().setAttributes(lp);
                // A BitmapDrawable with no bitmap draws nothing, so the window adds no background
                // behind the layout's own.
                dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
                if (positiveButtonText != null) {
                    ((TextView) layout.findViewById(R.id.txt_standard_dialog_confirm))
                            .setText(positiveButtonText);
                    // Without a listener the button shows its text, but tapping it neither acts
                    // nor dismisses. A listener receives the dialog and must dismiss it itself if
                    // that is wanted.
                    if (positiveButtonClickListener != null) {
                        layout.findViewById(R.id.txt_standard_dialog_confirm)
                                .setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        positiveButtonClickListener.onClick(
                                                dialog,
                                                DialogInterface.BUTTON_POSITIVE);
                                    }
                                });
                    }
                } else {
                    // if no Confirm button just set the visibility to GONE
                    layout.findViewById(R.id.txt_standard_dialog_confirm)
                            .setVisibility(View.GONE);
                    // Hiding the divider and giving the cancel button the single-button background
                    // makes it look like the only button.
                    layout.findViewById(R.id.vertical_line)
                            .setVisibility(View.GONE);
                    layout.findViewById(R.id.txt_standard_dialog_cancel)
                            .setBackgroundResource(R.drawable.custom_dialog_only_one);
                }
                if (negativeButtonText != null) {
                    ((TextView) layout.findViewById(R.id.txt_standard_dialog_cancel))
                            .setText(negativeButtonText);
                    if (negativeButtonClickListener != null) {
                        layout.findViewById(R.id.txt_standard_dialog_cancel)
                                .setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        negativeButtonClickListener.onClick(
                                                dialog,
                                                DialogInterface.BUTTON_NEGATIVE);
                                    }
                                });
                    }
                } else {
                    // if no Cancel button just set the visibility to GONE
                    layout.findViewById(R.id.txt_standard_dialog_cancel)
                            .setVisibility(View.GONE);
                    layout.findViewById(R.id.vertical_line)
                            .setVisibility(View.GONE);
                    layout.findViewById(R.id.txt_standard_dialog_confirm)
                            .setBackgroundResource(R.drawable.custom_dialog_only_one);
                }
                // With no message, the content area and its line are hidden, and the confirm text
                // becomes 15sp in black32. This restyling happens even when the confirm button has
                // already been hidden.
                if (message != null) {
                    ((TextView) layout.findViewById(R.id.txt_dialog_vice_content_text))
                            .setText(message);
                } else {
                    // if no message set the visibility to GONE
                    layout.findViewById(R.id.dialog_line).setVisibility(View.GONE);
                    layout.findViewById(R.id.layout_standard_dialog_content).setVisibility(
                            View.GONE);
                    ((TextView) layout.findViewById(R.id.txt_standard_dialog_confirm)).setTextSize(15);
                    ((TextView) layout.findViewById(R.id.txt_standard_dialog_confirm)).setTextColor(context.getResources().getColor(R.color.black32));
                }
                // The title view is set to VISIBLE explicitly, so it shows whatever visibility the
                // layout gives it.
                if (title != null) {
                    layout.findViewById(R.id.txt_dialog_main_content_text)
                            .setVisibility(View.VISIBLE);
                    ((TextView) layout.findViewById(R.id.txt_dialog_main_content_text))
                            .setText(title);
                } else {
                    // if no title set the visibility to GONE
                    layout.findViewById(R.id.txt_dialog_main_content_text)
                            .setVisibility(View.GONE);
                }
                dialog.setContentView(layout);
                return dialog;
            }
            return null;
        }
    }
}
