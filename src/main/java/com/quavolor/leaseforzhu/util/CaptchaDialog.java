/*
 * Dialog that shows a server-issued image captcha and collects the user's answer. A placeholder
 * bitmap is shown until the server image arrives; only a successful fetch sets
 * currentImageCapBean, and tapping the image fetches a new one. Confirm does not check the answer
 * itself: it passes the current ImageCapBean and the typed text to the listener, then dismisses.
 * isSubmitting and the disabled button block double taps until onDismiss resets them, and
 * onDestroy drops pending requests.
 */
package com.quavolor.leaseforzhu.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.base.Constant;
import com.quavolor.leaseforzhu.bean.ImageCapBean;
import com.quavolor.leaseforzhu.network.ApiManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class CaptchaDialog extends DialogFragment {
    private ImageView captchaImage;
    private EditText captchaInput;
    private Button confirmButton;
    private Button cancelButton;
    private OnCaptchaVerifiedListener listener;
    private boolean isSubmitting = false;
    /**
     * This stays null while a captcha is loading or after a failed fetch, and confirm refuses to
     * submit while it is null.
     */
    public ImageCapBean currentImageCapBean;
    /**
     * Holds the subscription of every captcha request made by loadCaptcha, so onDestroy can drop
     * the ones still running.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    public void setOnCaptchaVerifiedListener(OnCaptchaVerifiedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_captcha, null);

        captchaImage = view.findViewById(R.id.captcha_image);
        captchaInput = view.findViewById(R.id.captcha_input);
        confirmButton = view.findViewById(R.id.confirm_button);
        cancelButton = view.findViewById(R.id.cancel_button);

        // The first captcha request starts as soon as the views are found.
        loadCaptcha();

        captchaImage.setOnClickListener(v -> loadCaptcha());
        confirmButton.setOnClickListener(v -> {
            String userInput = captchaInput.getText().toString().trim();
            // When the input is empty or no captcha has loaded, the user gets a toast and a new
            // captcha instead of a submission.
            if (!TextUtils.isEmpty(userInput) && currentImageCapBean != null) {
                if (isSubmitting) {
                    return;
                }
                isSubmitting = true;
                confirmButton.setEnabled(false);
                if (listener != null) {
                    listener.onCaptchaVerified(currentImageCapBean,userInput);
                }
                dismiss(); // prevent repeated submission
            } else {
                Toast.makeText(getContext(), "验证码错误", Toast.LENGTH_SHORT).show();
                loadCaptcha();
            }
        });
        cancelButton.setOnClickListener(v -> dismiss());

        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Allow user to tap verify again
        isSubmitting = false;
        if (confirmButton != null) {
            confirmButton.setEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An answer still on its way must not reach a dialog that is gone.
        disposables.clear();
    }
    private void loadCaptcha() {
        // The locally drawn placeholder covers the old picture until the server image arrives.
        captchaImage.setImageBitmap(CaptchaUtil.getInstance().createBitmap());
        // The old captcha's key no longer matches the picture shown.
        currentImageCapBean = null;
        ApiManager.getInstance().SeviceApi().getImageCaptcha(Constant.IMAGE_CAPTCHA)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ImageCapBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ImageCapBean imageCapBean) {
                        // A response counts only with code 200 and a non-empty image. Anything
                        // else leaves the placeholder up and currentImageCapBean null, so confirm
                        // stays blocked.
                        if(imageCapBean.getCode()==200&&imageCapBean.getData()!=null&&!TextUtils.isEmpty(imageCapBean.getData().getImage())){
                            String base64Image=imageCapBean.getData().getImage();
                            // Strips a data URI prefix, so "data:image/png;base64,AAAA" becomes
                            // "AAAA" before Base64 decoding.
                            if(base64Image.contains(",")){
                                base64Image=base64Image.split(",")[1];
                            }
                            byte[] decodedBytes = Base64.decode(base64Image, Base64.DEFAULT);
                            Glide.with(getContext())
                                    .load(decodedBytes)
                                    .into(captchaImage);
                            // This is set only after the image has been handed to Glide, so the
                            // bean sent on confirm belongs to the picture the user can see.
                            currentImageCapBean=imageCapBean;
                        }

                    }

                    // Failures are ignored. currentImageCapBean stays null until a later tap on
                    // the image loads a captcha successfully.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The implementer receives the whole captcha response together with the trimmed text the user
     * typed, and must do the actual checking itself.
     */
    public interface OnCaptchaVerifiedListener {
        void onCaptchaVerified(ImageCapBean imageCapBean,String captcha);
    }

}
