/*
 * Lists camera sources as rows with a camera name and an image fetched from a server, with a
 * placeholder layout shown when the bytes do not decode to a picture. onBindViewHolder hands each
 * MediaDTOListSource to the holder's bindData, which sets the name, starts callImager and sends
 * taps on the image or the placeholder to the ClickItemSC listener. callImager builds the base URL
 * from stored preferences, requests the image on an io thread, and decodes and shows it on the
 * main thread. The Disposable of each request is added to compositeDisposable.
 */
package com.jalrolix.cameraplatform.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.api.ApiClient;
import com.jalrolix.cameraplatform.model.warning.MediaDTOListSource;
import com.jalrolix.cameraplatform.util.SharePrefUtils;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;

public class SourceCameraAdapter extends BaseAdapter<MediaDTOListSource, SourceCameraAdapter.SourceCameraViewHolder> {
    private ClickItemSC itemClick;
    /**
     * Gathers the subscription of every image request started by callImager.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Context used to build the API client and to show error toasts, kept apart from the Activity
     * handed to the superclass.
     */
    private Context context;

    public SourceCameraAdapter(Activity activity, List<MediaDTOListSource> datas, Context context) {
        super(activity, datas);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(SourceCameraViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        try {
            MediaDTOListSource source = getDatas().get(position);
            // A null entry is skipped and the row keeps its earlier content; any exception while
            // binding is printed and not rethrown.
            if (source == null) {
                return;
            }
            holder.bindData(source, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SourceCameraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera_source, parent, false);
        return new SourceCameraViewHolder(view);
    }

    /**
     * Clears and refills the adapter's own list, then redraws all rows, so each row that is bound
     * again starts a new image request.
     */
    public void changeDataAdapter(List<MediaDTOListSource> datas) {
        getDatas().clear();
        getDatas().addAll(datas);
        notifyDataSetChanged();
    }

    public void setItemClick(ClickItemSC itemClick) {
        this.itemClick = itemClick;
    }

    public interface ClickItemSC {
        void onClick(MediaDTOListSource s, int position);
    }

    class SourceCameraViewHolder extends BaseViewHolder<MediaDTOListSource> {
        @BindView(R.id.tv_nameCamera_s)
        TextView tv_nameCamera;
        @BindView(R.id.img_camera_source)
        ImageView img_camera_source;
        @BindView(R.id.ll_no_camera)
        LinearLayout ll_no_camera;

        public SourceCameraViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(MediaDTOListSource camera, int pos) {
            tv_nameCamera.setText(camera.getCameraName());
            callImager(camera.getImage(), img_camera_source, ll_no_camera);
            // Image and placeholder share one handler because either may be the visible one after
            // the image answer arrives; the null check lets rows be tapped before setItemClick is
            // called.
            img_camera_source.setOnClickListener(view -> {
                if (itemClick != null)
                    itemClick.onClick(camera, pos);
            });
            ll_no_camera.setOnClickListener(view -> {
                if (itemClick != null)
                    itemClick.onClick(camera, pos);
            });
        }

    }

    /**
     * Preferences are read on every call, so a changed domain, token or API version applies to the
     * next row that is bound.
     */
    private void callImager(String urlImage, ImageView imagerSource, LinearLayout ll_no_camera) {
        String IP_URL_EW;
        String TOKEN_EW;
        String API_EW;
        // An empty stored domain falls back to a fixed default host. The path depends on the
        // stored API version: "3" gives api/rule/external/, and any other value, empty included,
        // gives event-rule-engine/v1/; e.g. domain D with version "2" gives D +
        // event-rule-engine/v1/.
        IP_URL_EW = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ? "https://camera-cms.example" : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");
        TOKEN_EW = SharePrefUtils.getString("KEY_TOKEN", "");
        API_EW = SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ? "api/rule/external/" : "event-rule-engine/v1/";
        // The row keeps the image it asked for last, so a late answer for a rebound row is dropped.
        imagerSource.setTag(urlImage);
        // The image path and stored token go to getPathImg on that base URL; the network call runs
        // on Schedulers.io and results arrive on the Android main thread, where the views may be
        // changed.
        ApiClient.getApiService(context, IP_URL_EW + API_EW)
                .getPathImg(urlImage, TOKEN_EW)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (!Objects.equals(urlImage, imagerSource.getTag())) {
                            return;
                        }
                        try {
                            Bitmap bitmap = BitmapFactory.decodeStream(responseBody.byteStream());
                            // BitmapFactory returns null for bytes it cannot decode, so in that
                            // case the image view is hidden and the placeholder is shown.
                            if (bitmap != null) {
                                imagerSource.setImageBitmap(bitmap);
                                imagerSource.setVisibility(View.VISIBLE);
                                ll_no_camera.setVisibility(View.GONE);
                            } else {
                                imagerSource.setVisibility(View.GONE);
                                ll_no_camera.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure while reading or decoding the body shows a centered error
                            // toast after printing the trace.
                            Toast toast = Toasty.error(context, context.getString(R.string.error_exception), Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only logs the message and shows the same centered
                        // toast; the row's image and placeholder stay as they were.
                        Log.d("onError: ", String.valueOf(e.getMessage()));
                        Toast toast = Toasty.error(context, context.getString(R.string.error_exception), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
