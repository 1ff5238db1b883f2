/*
 * Shows the signed-in user's profile screen, loading the stored user in onResume and filling name,
 * location, gender, introduction, medal, social binding labels, avatar and follow counts.
 * requestNotify fetches unread counts from the server into badges and the app-wide
 * AppConstant.msgNum. Clicks reach run(View), which opens other screens, starts QQ or Weibo login,
 * or logs out. A finished SDK login fills qqReturn and goes through requestSocialBind, which
 * stores the bound account in the user record and database. Fresh data also arrives through
 * EventBus events and a content observer, both registered in onCreate and released in onDestroy.
 */
package com.ralvador.liveapp;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.GsonRequest;
import com.android.volley.request.StringRequest;
import com.ralvador.liveapp.constant.AppConstant;
import com.ralvador.liveapp.constant.Urls;
import com.ralvador.liveapp.db.AppContentProvider;
import com.ralvador.liveapp.db.DatabaseHelper;
import com.ralvador.liveapp.entity.ErrorEntity;
import com.ralvador.liveapp.entity.NotifyEntity;
import com.ralvador.liveapp.entity.QQReturnEntity;
import com.ralvador.liveapp.entity.SocialsEntity;
import com.ralvador.liveapp.entity.SocialsListEntity;
import com.ralvador.liveapp.entity.UserCheckEntity;
import com.ralvador.liveapp.entity.UserEntity;
import com.ralvador.liveapp.service.AppService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralvador.liveapp.util.AppSharePreferences;
import com.ralvador.liveapp.util.AppUtils;
import com.ralvador.liveapp.util.Trace;
import com.ralvador.liveapp.view.BadgeView;
import com.ralvador.liveapp.view.ProgressDialog;
import com.ralvador.liveapp.view.TitleView;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity {

	private final static String tag = "UserInfoActivity";
	/**
	 * Each badge wraps the counter text view of one notification row; requestNotify decides
	 * whether each is shown or hidden.
	 */
	BadgeView commentBadge, agreeBadge, notifyBadge, messageBadge;
	TextView qqMsg, weiboMsg;
	TextView introduction, followerCount, followingCount, newFans;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	UserEntity user;
	/**
	 * New-follower count from the latest notify response, 0 until one arrives; passed only when
	 * the follower row is clicked.
	 */
	private int unreadCount;

	/**
	 * Runs on mHandler's thread, re-reads the user with DatabaseHelper.getUser and also replaces
	 * AppConstant.mCacheUserEntity before redrawing.
	 */
	private Runnable runnable = new Runnable() { // 数据库中的用户信息变化后重新加载并刷新界面

		@Override
		public void run() {
			user  = DatabaseHelper.getUser(getApplicationContext());
			AppConstant.mCacheUserEntity = user;
			updateUserInfo(user);
		}
	};
	/**
	 * Created while the activity is constructed on the main thread, so the observer callbacks and
	 * the runnable run where views may be touched.
	 */
	private Handler mHandler = new Handler();
	private UserUpdateContentObserver contentObserver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo);
		// The loader singleton is initialised before updateUserInfo calls displayImage; the
		// options show hand_cam as placeholder, for empty URIs and on failure, caching in memory
		// and on disc.
		mImageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.hand_cam)
		.showImageForEmptyUri(R.drawable.hand_cam)
		.showImageOnFail(R.drawable.hand_cam).cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		commentBadge = new BadgeView(this, getTextView(R.id.user_info_comment_num));
		agreeBadge = new BadgeView(this, getTextView(R.id.user_info_agree_num));
		notifyBadge = new BadgeView(this, getTextView(R.id.user_info_notify_num));
		messageBadge = new BadgeView(this, getTextView(R.id.user_info_msgnotify_num));
		qqMsg = getTextView(R.id.user_info_qq_btn);
		weiboMsg = getTextView(R.id.user_info_sina_btn);
		introduction = getTextView(R.id.introduction);
		followerCount = findViewById(R.id.fans_count);
		followingCount = findViewById(R.id.follow_count);
		newFans = findViewById(R.id.fans_new);
		
		// 更新用户信息
		Intent updateInfo = new Intent(getApplicationContext(),
				AppService.class);
		// This action asks AppService to update the user info; the screen reacts to
		// AppService.UserInfoCheckEvent and to the observer registered below.
		updateInfo.setAction("com.ralvador.news.service.action.UPDATE_USERINFO");
		startService(updateInfo);

		// Enables the onEventMainThread handlers; onDestroy undoes it, so each instance registers
		// once.
		EventBus.getDefault().register(this);
		
		contentObserver = new UserUpdateContentObserver();
		// With notifyForDescendants false, only notifications on exactly this URI reach onChange.
		getContentResolver().registerContentObserver(AppContentProvider.User.CONTENT_UPDATE_URI, false, contentObserver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so the screen shows the stored user after returning from any
		// screen opened here; null means no local account, so a timeout toast is shown and the
		// screen closes.
		user  = DatabaseHelper.getLocalUser(getApplicationContext());
		if(user!=null){
			updateUserInfo(user);
		}else{
			AppUtils.showToast(this,getString(R.string.login_timeout));
			finish();
		}
		mTitleView.setTitle(getString(R.string.personal_info));
		mTitleView.setLeftButton(R.drawable.return_btn_style);
		mTitleView.setRightButton(getString(R.string.user_info_edit));
		// The right button opens the edit screen and the left one closes this screen.
		mTitleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {
			
			@Override
			public void onRightClicked() {
				startActivity(new Intent(UserInfoActivity.this, UserInfoEditActivity.class));
			}
			
			@Override
			public void onLeftClicked() {
				finish();
				
			}
		});
		
		// Badge counts are refreshed each time the screen returns to the front.
		requestNotify();
		DatabaseHelper.getLocalUser(context);

	}

	/**
	 * Fills the profile views from user and does nothing for null; other methods rely on it being
	 * safe to call repeatedly.
	 */
	private void updateUserInfo(UserEntity user) {
		if(user!=null){
			TextView username = getTextView(R.id.username);
			username.setText(user.getUsername());
			AppUtils.addUserMark(context,username, 0, user.getMedal_id());
			
			TextView location = findViewById(R.id.location);
			// Missing region or empty phrase falls back to the unknown-location text, and the
			// gender mark is added to the same view either way.
			if (user.getRegion() != null
					&& !TextUtils.isEmpty(user.getRegion().phrase)) {
				location.setText(user.getRegion().phrase);
			} else {
				location.setText(getString(R.string.location_unknow));
			}
			AppUtils.addUserGender(context, location, user.getGender());

			// Joins introduction, a full-width comma, the get text, the up total and the numprise
			// text; introduction "Hi" with up_total 12 yields "Hi，" + get + "12" + numprise.
			introduction.setText(user.getIntroduction() + "，" + getString(R.string.get) +  user.getUp_total() + getString(R.string.numprise));
			
			if (!TextUtils.isEmpty(user.getMedal_desc())) {
				getTextView(R.id.user_mark).setText(user.getMedal_desc());
				getTextView(R.id.user_mark).setVisibility(View.VISIBLE);
			} else {
				getTextView(R.id.user_mark).setVisibility(View.GONE);
			}

			// A non-empty QQ nickname counts as bound and switches the label to bindqq; otherwise
			// the label keeps its layout text.
			if (user.getSocials() != null
					&& user.getSocials().getQq() != null
					&& user.getSocials().getQq().getNickname() != null
					&& !user.getSocials().getQq().getNickname().equals("")) {
				getTextView(R.id.user_info_qq_btn).setText(getString(R.string.bindqq));
			}
			// Same rule for Weibo, using the weibo nickname and the bindweibo label.
			if (user.getSocials() != null
					&& user.getSocials().getWeibo() != null
					&& user.getSocials().getWeibo().getNickname() != null
					&& !user.getSocials().getWeibo().getNickname().equals("")) {
				getTextView(R.id.user_info_sina_btn).setText(getString(R.string.bindweibo));
			}
			// Resumes the loader in case loading was paused before showing the avatar.
			mImageLoader.resume();
			if(user.getAvatar()!=null){
				mImageLoader.displayImage(user.getAvatar(),
						getImageView(R.id.head_img), options);
			}else{
				mImageLoader.displayImage("drawable://" + R.drawable.photo_hd_bg,
						getImageView(R.id.head_img), options);
			}
			followerCount.setText(String.valueOf(user.getFollowers_total()));
			followingCount.setText(String.valueOf(user.getFollowing_total()));
			
			
		
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases both listeners registered in onCreate so neither the bus nor the resolver calls
		// into a destroyed activity.
		EventBus.getDefault().unregister(this);
		getContentResolver().unregisterContentObserver(contentObserver);
	}

	// 按键监听
	public void run(View v) {
		// UserinfoCommentActivity serves three rows, told apart only by the function extra.
		switch (v.getId()) {
		case R.id.head_img:
			startActivity(new Intent(UserInfoActivity.this, UserInfoEditActivity.class));
			break;
		case R.id.followed_layout:
			// The second argument is 0 for the followed list and 1 for followers; only the
			// follower list receives unreadCount.
			startActivity(UserFollowActivity.getIntent(this, 0, 0));
			break;
		case R.id.follower_layout:
			startActivity(UserFollowActivity.getIntent(this, 1, unreadCount));
			break;
		case R.id.notifylayout:// 提到我的帖子
			Intent notify = new Intent(UserInfoActivity.this,
					UserinfoCommentActivity.class);
			notify.putExtra("function", "mentions");
			startActivity(notify);
			break;
		case R.id.agreelayout:
			Intent agree = new Intent(UserInfoActivity.this,
					UserinfoCommentActivity.class);
			agree.putExtra("function", "up_comments");
			startActivity(agree);

			break;
		case R.id.commentlayout:

			Intent comment = new Intent(UserInfoActivity.this,
					UserinfoCommentActivity.class);
			comment.putExtra("function", "quote_comments");
			startActivity(comment);
			break;
		case R.id.message_notifylayout:
			Intent msgnotify = new Intent(UserInfoActivity.this,
					UserInfoMsgNotifyActvity.class);
			startActivity(msgnotify);
			break;
		case R.id.threadlayout:

			Intent thread = new Intent(UserInfoActivity.this,
					UserInfoThreadActivity.class);
			thread.putExtra("function", "topics");
			startActivity(thread);

			break;
		case R.id.replay_to_me_layout:
			Intent myreply = new Intent(UserInfoActivity.this,
					MyReplyActivity.class);
			startActivity(myreply);

			break;
		case R.id.favouritelayout:
			Intent favourite = new Intent(UserInfoActivity.this,
					FavouriteListActivity.class);
			startActivity(favourite);
			break;
		case R.id.qqlayout:
			//绑定过的不在进行绑定
			if(!user.isQqSocialBinding())
				tencentLogin();
			break;
		case R.id.sinalayout:
			//绑定过的不在进行绑定
			if(!user.isWeiboSocialBinding())
				sinaWeiBoLogin();
			break;
		case R.id.exitBtn:
			requestLogout();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The Weibo SSO result comes back here; mSsoHandler is assigned in sinaWeiBoLogin before
		// authorize, and forwarding lets it call AuthListener. Other request codes are ignored.
		switch (requestCode) {
		case SsoHandler.REQUEST_CODE: // 新浪微博 SSO 授权回调
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			break;
		}
	}

	/**
	 * 新浪微博跳转
	 */
	private SsoHandler mSsoHandler;
	/**
	 * Token data from the most recent QQ or Weibo login, replaced on each successful SDK callback
	 * and read by requestSocialBind.
	 */
	QQReturnEntity qqReturn = null;

	private void tencentLogin() {
		Trace.d(tag, "tencentLogin");
		// A Tencent instance is created per login with the get_simple_userinfo scope;
		// BaseUiListener receives the result.
		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				this.getApplicationContext());
		mTencent.login(this, "get_simple_userinfo", new BaseUiListener());
	}

	private void sinaWeiBoLogin() {
		String redirectUrl ="https://openapi.baidu.com/social/oauth/2.0/receiver";
		String scope = "email,direct_messages_read,direct_messages_write,"
				+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
				+ "follow_app_official_microblog,"
				+ "invitation_write";
		AuthInfo mWeiboAuth = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", redirectUrl,
				scope);
		// Kept in a field so onActivityResult can forward the SSO result to the same handler.
		mSsoHandler = new SsoHandler(this, mWeiboAuth);
		mSsoHandler.authorize(new AuthListener());
	}

	protected static final int LOGIN_SINA_SUCCESS = 0xe;

	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			Trace.d("Login", "doComplete");

			// Prefers access_token and falls back to access_key; expiry and openid stay empty
			// because requestSocialBind sends them only for qq.
			qqReturn = new QQReturnEntity();
			qqReturn.setPlatform("weibo");
			if (null != values.getString("access_token"))
				qqReturn.setAccess_token(values.getString("access_token"));
			else if (null != values.getString("access_key"))
				qqReturn.setAccess_token(values.getString("access_key"));
			qqReturn.setExpires_in("");
			qqReturn.setOpenid("");

			requestSocialBind(qqReturn);
		}

		@Override
		public void onCancel() {
			AppUtils.showToast(context, getString(R.string.login_cancel));
		}

		@Override
		public void onWeiboException(WeiboException e) {
			AppUtils.showToast(context, getString(R.string.login_exception));
		}

	}

	private void requestNotify() {
		// Requests unread counts with the OAuth map; the error listener is empty, so a failed
		// request leaves the badges as they were.
		GsonRequest<NotifyEntity> req = new GsonRequest<NotifyEntity>(
				Urls.SERVER_PATH + "/users/notify", NotifyEntity.class,
				AppUtils.getOAuthMap(context),
				new Response.Listener<NotifyEntity>() {

					@Override
					public void onResponse(NotifyEntity response) {

						if (response != null) {
							// Quote, up and mention arrive as strings; null, empty or "0" hides
							// the badge and stores "0", so the parseInt sum below gets a number.
							if (response.getQuote() != null
									&& !response.getQuote().equals("")
									&& !response.getQuote().equals("0")) {
								commentBadge.setText(response.getQuote());
								commentBadge.setBadgePosition(5);
								commentBadge.show();
							} else {
								commentBadge.hide();
								response.setQuote("0");

							}
							if (response.getUp() != null
									&& !response.getUp().equals("")
									&& !response.getUp().equals("0")) {
								agreeBadge.setText(response.getUp());
								agreeBadge.setBadgePosition(5);
								agreeBadge.show();
							} else {
								agreeBadge.hide();
								response.setUp("0");

							}
							if (response.getMention() != null
									&& !response.getMention().equals("")
									&& !response.getMention().equals("0")) {
								notifyBadge.setText(response.getMention());
								notifyBadge.setBadgePosition(5);
								notifyBadge.show();
							} else {
								notifyBadge.hide();
								response.setMention("0");

							}
							
							// Follow and message are ints, so only a positive value counts as
							// unread.
							if (response.getFollow() > 0) {
								newFans.setVisibility(View.VISIBLE);
								newFans.setText("+" + response.getFollow());
								unreadCount = response.getFollow();
							} else {
								newFans.setVisibility(View.GONE);
								unreadCount = 0;
							}
							if (response.getMessage() > 0) {
								messageBadge.setText(String.valueOf(response.getMessage()));
								messageBadge.setBadgePosition(5);
								messageBadge.show();
							} else {
								messageBadge.hide();
								response.setMessage(0);
							}
							
							
							
							// Total unread count; quote "3", up "" (stored as "0"), follow 2 and
							// message 1 give 3 + 0 + 2 + 1 = 6.
							AppConstant.msgNum = Integer.parseInt(response
									.getQuote())
									+ Integer.parseInt(response.getUp())
									+ response.getFollow()
									+ response.getMessage();

						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}

				});
		addRequest(req);
	}

	/**
	 * Marker event with no data; posting it makes this screen call requestNotify again.
	 */
	public static final class UserNotifyRefreshEvent {
	};
	
	/**
	 * POSTs platform and access token to social_bind, adding open_id and expire_in only for qq.
	 * The token is read from the qqReturn field, which both callers set to the same object they
	 * pass as qq.
	 */
	private void requestSocialBind(final QQReturnEntity qq) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("access_token", qqReturn.getAccess_token());
		map.put("platform", qq.getPlatform());
		if (qq.getPlatform().equals("qq")) {
			map.put("open_id", qq.getOpenid());
			map.put("expire_in", qq.getExpires_in());
		}

		GsonRequest<UserEntity> req = new GsonRequest<UserEntity>(
				com.android.volley.Request.Method.POST,
				Urls.SERVER_PATH + "/users/social_bind", UserEntity.class,
				AppUtils.getOAuthMap(context), map,
				new Response.Listener<UserEntity>() {

					@Override
					public void onResponse(final UserEntity response) {
						if (response != null) {
							// A non-zero error code clears cookies through logoutSina for either
							// platform and shows the server's message.
							if (response.getError() != null
									&& response.getError().getErrCode() != 0) {
								if (qq.getPlatform().equals("qq")) {
									UserInfoActivity.logoutSina(context);
								} else if (qq.getPlatform().equals("weibo")) {
									UserInfoActivity.logoutSina(context);
								}
								AppUtils.showToast(UserInfoActivity.this, response
										.getError().getMessage());
							} else {
								// The success path acts only when the response has a non-empty
								// avatar: it shows the avatar, sets the bound label and stores the
								// social entry.
								if (response.getAvatar() != null
										&& !response.getAvatar().equals("")) {
									mImageLoader.displayImage(
											response.getAvatar(),
											getImageView(R.id.head_img),
											options);
									if (qq.getPlatform().equals("qq")) {
										qqMsg.setText(getString(R.string.bindqq));
										updateUserForQq(response);
									} else if (qq.getPlatform().equals("weibo")) {
										weiboMsg.setText(getString(R.string.bindweibo));
										updateUserForWeibo(response);
									}
								}
							}
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Appending "" turns a null message into the text "null" instead of
						// passing null to the toast.
						ErrorEntity errorEntity = AppUtils.getErrorEntity(error);
						AppUtils.showToast(getApplicationContext(), errorEntity
								.getMessage() + "");
					}

				});
		addRequest(req);

	}

	/**
	 * Builds a QQ entry from the bind response's avatar and username, replaces only the qq entry
	 * when socials exist or installs a new list, then persists; user must already be loaded by
	 * onResume.
	 */
	public void updateUserForQq(UserEntity response) {
		SocialsListEntity socials = new SocialsListEntity();
		SocialsEntity qq = new SocialsEntity();
		qq.setAvatar(response.getAvatar());
		qq.setNickname(response.getUsername());
		socials.setQq(qq);
		if (user.getSocials() != null) {
			user.getSocials().setQq(qq);
		} else {
			user.setSocials(socials);
		}
		DatabaseHelper.updateUserForSocial(getApplicationContext(), user);
	}

	/**
	 * Same as updateUserForQq but for the weibo entry, leaving any QQ entry in place.
	 */
	public void updateUserForWeibo(UserEntity response) {
		SocialsListEntity socials = new SocialsListEntity();
		SocialsEntity weibo = new SocialsEntity();
		weibo.setAvatar(response.getAvatar());
		weibo.setNickname(response.getUsername());
		socials.setWeibo(weibo);
		if (user.getSocials() != null) {
			user.getSocials().setWeibo(weibo);
		} else {
			user.setSocials(socials);
		}
		DatabaseHelper.updateUserForSocial(getApplicationContext(), user);
	}

	// 退出登录，成功后清除本地用户数据
	private void requestLogout() {
		// The dialog stays up until either listener cancels it.
		final ProgressDialog dialog = new ProgressDialog(context, false);
		dialog.show();
		// Only a successful response clears local state; on error the user stays signed in locally
		// and sees a toast.
		StringRequest req = new StringRequest(
				Urls.SERVER_PATH + "/users/logout",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						dialog.cancel();
						UserInfoActivity.logoutSns(context);
						AppSharePreferences.saveNotificationSetting(getApplicationContext(), "");
						DatabaseHelper.deleteUser(context);
						DatabaseHelper.deleteRelationShip(context);
						AppSharePreferences.saveMajorTeam(context, null);
						AppSharePreferences.saveAtLatestModify(getApplicationContext(), "0");
						AppConstant.mCacheUserEntity = null;
						// The follow-flag event is posted only when the flag was set, before the
						// flag is cleared.
						if (AppSharePreferences.getFollowFlag(context)) {
							EventBus.getDefault().post(
									new SubscriptionAddActivity.FollowFlagEvent(false));
						}
						AppSharePreferences.setFollowFlag(context, false);
						AppConstant.msgNum = 0;
						// Announces that no major team is selected, after the saved team was
						// cleared above, then closes this screen.
						EventBus.getDefault().post(
								new SubscriptionFavSettingActivity.MajorTeamEvent(null));
						finish();
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.cancel();
						AppUtils.showToast(context, getString(R.string.logout_failed));
					}

				});
		// OAuth headers are attached through setHeaders because this StringRequest constructor
		// takes no header map.
		req.setHeaders(AppUtils.getOAuthMap(getApplicationContext()));
		addRequest(req);
	}

	/**
	 * Delegates to logoutSina, which clears the WebView cookies.
	 */
	public static void logoutSns(Context context) {
		logoutSina(context);
	}

	public static void logoutSina(Context context) {
		// createInstance must run before CookieSyncManager.getInstance, which otherwise throws;
		// then every cookie in the WebView store is removed.
		CookieSyncManager.createInstance(context);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeAllCookie();

	}

	/**
	 * Receives the QQ SDK login result and turns a JSON success into a bind request.
	 */
	private class BaseUiListener implements IUiListener  {

		protected void doComplete( JSONObject value) {
			Trace.d(tag, "doComplete");
			try {
				qqReturn = new QQReturnEntity();
				qqReturn.setPlatform("qq");
				// A missing key makes getString throw JSONException, handled by the catch below
				// with the login-exception toast.
				if (null != value.getString("access_token")) {

					qqReturn.setAccess_token(value.getString("access_token"));
				} else if (null != value.getString("access_key")) {
					qqReturn.setAccess_token(value.getString("access_key"));
				}
				qqReturn.setOpenid(value.getString("openid"));
				qqReturn.setExpires_in(value.getString("expires_in"));
				requestSocialBind(qqReturn);
			} catch (JSONException e) {
				e.printStackTrace();
				AppUtils.showToast(context, getString(R.string.login_exception));
			}
		
		}

		@Override
		public void onError(UiError e) {
			Trace.d(tag, "onError");
			AppUtils.showToast(context, getString(R.string.login_exception));

		}

		@Override
		public void onCancel() {
			Trace.d(tag, "onCancel");
			AppUtils.showToast(context, getString(R.string.login_cancel));

		}

		@Override
		public void onComplete(Object response) {
			Trace.d(tag, "onComplete");
			Trace.d("Login", "doComplete");
			// Only a JSONObject response proceeds to binding; any other type is ignored without a
			// message.
			if(response instanceof JSONObject){
				doComplete((JSONObject)response);
			}
			
		}

	}

	/**
	 * Refreshes only the introduction line from the checked user, in the same format as
	 * updateUserInfo.
	 */
	public void onEventMainThread(AppService.UserInfoCheckEvent event) {
		UserCheckEntity check = event.getCheck();
		introduction.setText(check.user.getIntroduction() + "，" + getString(R.string.get) +  check.user.getUp_total() + getString(R.string.numprise));
	}
	
	public void onEventMainThread(UserNotifyRefreshEvent event) {
		requestNotify();
	}

	/**
	 * Delivers onChange on mHandler and debounces reloads of the user from the database.
	 */
	private class UserUpdateContentObserver extends ContentObserver {

		private UserUpdateContentObserver() {
			super(mHandler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			Trace.e(tag, "onChange:" + selfChange);

			// Removing the pending runnable before posting means a burst of notifications within
			// 20 ms leads to a single reload.
			mHandler.removeCallbacks(runnable);
			mHandler.postDelayed(runnable, 20);

		}

	}

}
