/*
 * Shows the user's followed channels in a grid whose first cell is an add entry, and lets the user
 * unfollow a channel or open the favourite-team setting. onCreate binds views, builds the adapter
 * and fetches the followed list. Each response rebuilds the shared data list with a null
 * placeholder at index 0 before the parsed models, so grid positions equal list indexes. Tapping
 * cell 0 opens the add screen with request code 100, and a success result there refetches the
 * list; other cells ask for confirmation, then post an unfollow and remove the model locally. The
 * header shows the major team stored in preferences and rereads it after each change.
 */
package com.ralvador.liveapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonArrayRequest;
import com.android.volley.request.StringRequest;
import com.ralvador.liveapp.adapter.SubscriptionEditAdapter;
import com.ralvador.liveapp.constant.Urls;
import com.ralvador.liveapp.entity.ErrorEntity;
import com.ralvador.liveapp.model.gson.MajorTeamGsonModel;
import com.ralvador.liveapp.model.gson.SubscriptionModel;
import com.ralvador.liveapp.util.AppSharePreferences;
import com.ralvador.liveapp.util.AppUtils;
import com.ralvador.liveapp.view.EmptyView;
import com.ralvador.liveapp.view.NewConfirmDialog;
import com.ralvador.liveapp.view.ProgressDialog;
import com.ralvador.liveapp.view.TitleView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class SubscriptionEditActivity extends BaseActivity {

    @Override
    public boolean onLeftTrigger() {
        return true;
    }

    @InjectView(R.id.gridview)
    GridView mGridview;
    /**
     * Receives the data list through setData in each response handler and renders one cell per
     * entry.
     */
    private SubscriptionEditAdapter adapter;
    /**
     * Progress dialog for unfollow calls; it is created on first use, reused, and cancelled by
     * both unfollow response handlers.
     */
    private ProgressDialog dialog;

    @InjectView(R.id.view_list_empty_layout)
    EmptyView mEmptyView;

    @InjectView(R.id.icon)
    ImageView mIcon;
    @InjectView(R.id.team_name)
    TextView mTeamName;
    @InjectView(R.id.edit)
    Button mEdit;
    @InjectView(R.id.line)
    ImageView mLine;
    @InjectView(R.id.my_sub)
    TextView mMySub;

    /**
     * Cached copy of the stored major team, reloaded by refreshTitle; a channel_id of 0 marks the
     * state where no favourite is chosen.
     */
    private MajorTeamGsonModel majorTeamGsonModel;

    /**
     * Empty until the first response; afterwards index 0 is always a null placeholder for the add
     * cell, followed by the followed channels.
     */
    private List<SubscriptionModel> data = new ArrayList<SubscriptionModel>();

    private AdapterView.OnItemClickListener mGridViewOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // the first cell is the "add subscription" entry
            if (position == 0) {
                // Request code 100 is matched in onActivityResult, where a success result triggers
                // a refetch.
                startActivityForResult(new Intent(context, SubscriptionAddActivity.class), 100);
            } else {
                // The model here only supplies the name shown in the prompt; the confirm callback
                // reads data.get(position) again when the user confirms.
                final SubscriptionModel model = data.get(position);
                NewConfirmDialog dialog = new NewConfirmDialog(context, new NewConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(View view) {
                        requestUnfollow(data.get(position));
                    }

                    @Override
                    public void onCancel(View view) {

                    }
                });
                dialog.show();
                // The prompt is the unfollow_somebody string followed by the channel name and a
                // question mark.
                dialog.setContent(getString(R.string.unfollow_somebody) + model.name + "?");
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_edit);
        ButterKnife.inject(this);
        // setupViews must run before request, because the response handlers call adapter.setData
        // and the adapter is created in setupViews.
        setupViews();
        request();
        mWithAnim = false;
    }

    private void setupViews() {
        refreshTitle();

        mGridview.setFocusable(false);
        adapter = new SubscriptionEditAdapter(this);
        mGridview.setAdapter(adapter);
        mGridview.setOnItemClickListener(mGridViewOnItemClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title bar is configured on every resume; the left button finishes without a result,
        // while the right button and back both return result code 200.
        mTitleView.setTitle(getString(R.string.follow_edit));
        mTitleView.setLeftButton(getString(R.string.goback));
        mTitleView.setRightButton(getString(R.string.finish));
        mTitleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {

            @Override
            public void onLeftClicked() {
                finish();
            }

            @Override
            public void onRightClicked() {
                setResult(200);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(200);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After an add (code 100), the empty view switches to loading and the list is refetched;
        // after the favourite setting (code 101), only the header is refreshed.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            mEmptyView.onLoading();
            mEmptyView.show(true);
            refreshTitle();
            request();
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            refreshTitle();
        }
    }

    @OnClick(R.id.edit)
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.edit:
                // This local list shadows the field and keeps only non-null models whose type is
                // "team", so the placeholder at index 0 is skipped.
                ArrayList<SubscriptionModel> data = new ArrayList<SubscriptionModel>();
                for (SubscriptionModel model : this.data) {
                    if (model != null && "team".equals(model.type)) {
                        data.add(model);
                    }
                }
                // With no team among the followed channels, a toast is shown and no screen is
                // opened.
                if (data.isEmpty()) {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.need_follow_more_team));
                    return;
                }
                Intent intent = new Intent(context, SubscriptionFavSettingActivity.class);
                // The receiving screen must read the same key, spelled as here; the ArrayList goes
                // in as a Serializable extra.
                intent.putExtra("extra_subscriptioin_model", data);
                startActivityForResult(intent, 101);
                break;

        }
    }

    private void refreshTitle() {
        majorTeamGsonModel = AppSharePreferences.getMajorTeam(getApplicationContext());
        // Three header states. A null model gives empty_ico with has_not_set, and a channel_id of
        // 0 gives icon_null with has_no_favourite. Any other id shows the stored avatar and name.
        if (majorTeamGsonModel == null || majorTeamGsonModel.channel_id == 0) {
            mIcon.setImageResource(majorTeamGsonModel != null && majorTeamGsonModel.channel_id == 0 ? R.drawable.icon_null : R.drawable.empty_ico);
            mTeamName.setText(majorTeamGsonModel != null && majorTeamGsonModel.channel_id == 0 ? getString(R.string.has_no_favourite) : getString(R.string.has_not_set));
        } else {
            // A blank avatar or name leaves the previous icon or text in place.
            if (!TextUtils.isEmpty(majorTeamGsonModel.avatar)) {
                mIcon.setImageURI(Uri.parse(majorTeamGsonModel.avatar));
            }
            if (!TextUtils.isEmpty(majorTeamGsonModel.name)) {
                mTeamName.setText(majorTeamGsonModel.name);
            }
        }
    }

    private void request() {
        JsonArrayRequest volleyRequest = new JsonArrayRequest(Urls.SERVER_PATH + "/user/followed_channels", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                // An empty or missing array still leaves the placeholder, so the grid shows only
                // the add cell.
                if (jsonArray == null || jsonArray.length() < 1) {
                    data.clear();
                    data.add(null);
                    adapter.setData(data);
                    adapter.notifyDataSetChanged();
                    mEmptyView.show(false);
                } else {
                    mEmptyView.show(false);
                    data.clear();
                    data.add(null);
                    // Each element is parsed on its own, and a bad one is printed and skipped. For
                    // example, with three elements where the second fails, data becomes [null,
                    // first, third].
                    for (int i = 0, count = jsonArray.length(); i < count; i++) {
                        try {
                            data.add(new Gson().fromJson(jsonArray.getString(i), SubscriptionModel.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    adapter.setData(data);
                    adapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ErrorEntity error = AppUtils.getErrorEntity(volleyError);
                // The server's error message is shown if one is present; otherwise the generic
                // retry text appears in the empty view.
                mEmptyView.onFailed(error != null && !TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : getString(R.string.request_failed_retry));
            }
        });
        // OAuth headers authenticate the call, and caching is off so each fetch reaches the
        // server.
        volleyRequest.setHeaders(AppUtils.getOAuthMap(getApplicationContext()));
        volleyRequest.setShouldCache(false);
        addRequest(volleyRequest);
    }

    private void requestUnfollow(final SubscriptionModel model) {
        StringRequest volleyRequest = new StringRequest(com.android.volley.Request.Method.POST, Urls.SERVER_PATH + "/channel/unfollow", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                // After removal, a size of 1 means only the placeholder is left, so the follow
                // flag is cleared and broadcast.
                data.remove(model);
                if (data.size() == 1) {
                    EventBus.getDefault().post(new SubscriptionAddActivity.FollowFlagEvent(false));
                    AppSharePreferences.setFollowFlag(getApplicationContext(), false);
                }
                // If the removed channel was the major team, a model with channel_id 0 is stored;
                // refreshTitle then rereads it and shows the icon_null / has_no_favourite state.
                if (majorTeamGsonModel != null && majorTeamGsonModel.channel_id != 0 && model.id == majorTeamGsonModel.channel_id) {
                    AppSharePreferences.saveMajorTeam(getApplicationContext(), new MajorTeamGsonModel(0));
                    majorTeamGsonModel = null;
                    refreshTitle();
                    EventBus.getDefault().post(new SubscriptionFavSettingActivity.MajorTeamEvent(null));
                }
                // Redraws the grid so the removed cell disappears.
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                AppUtils.showToast(getApplicationContext(), getString(R.string.request_fail));
            }
        });
        volleyRequest.setParams(new HashMap<String, String>() {{
            // The unfollow posts a single channel id as the channel_ids form parameter.
            put("channel_ids", String.valueOf(model.id));
        }});
        volleyRequest.setHeaders(AppUtils.getOAuthMap(getApplicationContext()));
        volleyRequest.setShouldCache(false);
        addRequest(volleyRequest);

        // The progress dialog is shown only after the request is queued and stays up until a
        // handler cancels it.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
        }
        dialog.show();
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the close transition with no enter animation and the activity_down exit
        // animation.
        overridePendingTransition(0, R.anim.activity_down);
    }

    @Override
    public String initRequestTag() {
        return super.getRequestTag();
    }
}
