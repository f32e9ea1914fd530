/*
 * Shows the member's name, mail address, a list of editable account items and a logout row. Each
 * time the fragment becomes active, executeUsersMyInfo waits 100 ms, then fetches data through
 * AllBeanHelper; success fills the header and list, and the finish callback reveals logout and
 * hides progress. Tapping an item opens WebViewFragment with that item's edit URL under
 * Const.HOST_S. When the "transition" argument equals ADD_INFO, the first item flagged as a
 * contact form opens automatically, only once. Logout goes through UIActivityMain when that is the
 * host, or calls the logout API directly when InputPasswordActivity is the host.
 */
package jp.co.cyleza.fragments.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import jp.co.cyleza.R;
import jp.co.cyleza.activity.InputPasswordActivity;
import jp.co.cyleza.activity.UIActivityMain;
import jp.co.cyleza.adapter.UserEditListAdapter;
import jp.co.cyleza.application.ThisApplication;
import jp.co.cyleza.bean.BeanMyEditItem;
import jp.co.cyleza.bean.BeanUsersMyEdit;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.fragments.multiuse.WebViewFragment;
import jp.co.cyleza.item.serializable.WebViewSerializableItem;
import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.Const;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.util.SingleSignOnUtil;
import jp.co.cyleza.webserver.AllBeanHelper;

public class MyPageUserEditFragment extends BaseFragment {
    /**
     * The value of the "transition" argument that triggers the automatic opening of the
     * contact-form item.
     */
    public final String ADD_INFO = "ADD_INFO";

    private ListView mListView;
    private View     mLogoutView;
    private View     mProgress;
    private TextView userNameText;
    private TextView userMailText;
    /**
     * Read from the arguments in initViews and cleared after the automatic opening, so refetches
     * on later activations do not open the form again.
     */
    private String   transition;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // Inflates with no parent, so the root's layout parameters from the XML are not applied.
        return inflater.inflate( R.layout.mypage_user_edit, null );
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );

        // Looks up the views that executeUsersMyInfo and executeLogout use later.
        initViews();

        AnalyticsUtils.sendScreen( getActivity(), "会員情報・変更" );
    }

    @Override
    public void onActive() {
        super.onActive();

        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle( "会員情報・変更" );

        // Refetches on every activation and replaces the list adapter each time.
        executeUsersMyInfo();
    }

    private void initViews() {
        mListView = (ListView) findViewById( R.id.list_view );
        mProgress = findViewById( R.id.progress );
        userNameText = (TextView) findViewById( R.id.user_name );
        userMailText = (TextView) findViewById( R.id.user_mail );

        mLogoutView = findViewById( R.id.logout_parent );

        TextView text = (TextView) mLogoutView.findViewById( R.id.text );
        ImageView image = (ImageView) mLogoutView.findViewById( R.id.image );
        text.setText( "ログアウト" );
        image.setImageResource( R.drawable.ic_mypage_logout );

        // Only the positive action of the confirm dialog runs executeLogout.
        mLogoutView.setOnClickListener( v -> DialogUtils.showDialog( context, "ログアウトしますか？", ( dialog, which ) -> executeLogout(), null, true, null ) );
        // Stays hidden until the first fetch reaches onMainThreadTaskFinish.
        mLogoutView.setVisibility( View.GONE );

        if ( null != getArguments() ) {
            transition = getArguments().getString( "transition" );
        }
    }

    private void executeUsersMyInfo() {
        mProgress.setVisibility( View.VISIBLE );
        mHandler.postDelayed( new Runnable() {
            @Override
            public void run() {
                AllBeanHelper.usersMyEdit( mExecutorService, context, new AllBeanHelper.APISimpleListener() {
                    @Override
                    public void onMainThreadTaskSuccess( Object pojoObject ) {
                        super.onMainThreadTaskSuccess( pojoObject );

                        final BeanUsersMyEdit bean = (BeanUsersMyEdit) pojoObject;

                        userNameText.setText( bean.getUser_name() );
                        userMailText.setText( bean.getMail_txt() );

                        mListView.setAdapter( new UserEditListAdapter( context, bean.getEditlist_array() ) );
                        mListView.setOnItemClickListener( ( parent, clickedView, position, id ) -> {
                            // データをWebViewに渡す
                            WebViewFragment fragment = new WebViewFragment();
                            // Indexes into the bean from the fetch that built this listener, which
                            // is also the one backing the adapter.
                            BeanMyEditItem item = bean.getEditlist_array().get( position );
                            String url = Const.HOST_S + item.getEditurl_text();
                            // The flag is true only when hosted by UIActivityMain and is passed on
                            // to the web view item.
                            boolean isOPsideWebView = getActivity() instanceof UIActivityMain;
                            startFragment( MyPageUserEditFragment.this, fragment, new WebViewSerializableItem( url, isOPsideWebView, true ) );
                        } );

                        // The loop stops at the first item whose is_contact_form is "1"; if none
                        // matches, transition stays set and the check runs again on the next
                        // fetch.
                        if ( !TextUtils.isEmpty( transition ) && TextUtils.equals( transition, ADD_INFO ) ) {
                            for ( BeanMyEditItem item : bean.getEditlist_array() ) {
                                String is_contact_form = item.getIs_contact_form();
                                if ( !TextUtils.isEmpty( is_contact_form ) && TextUtils.equals( is_contact_form, "1" ) ) {
                                    transition = "";
                                    WebViewFragment fragment = new WebViewFragment();
                                    String url = Const.HOST_S + item.getEditurl_text();
                                    // Uses the one-argument item, unlike the tap path, which also
                                    // passes the host flag and true.
                                    startFragment( MyPageUserEditFragment.this, fragment, new WebViewSerializableItem( url ) );
                                    return;
                                }
                            }
                        }

                    }

                    @Override
                    public void onMainThreadTaskFailed( Object pojoObject ) {
                        super.onMainThreadTaskFailed( pojoObject );

                        // Shows the error dialog only while the fragment is active.
                        if ( isActive() ) {
                            AllBeanHelper.showErrorDialog( context, pojoObject );
                        }
                    }

                    @Override
                    public void onMainThreadTaskFinish( Object pojoObject ) {
                        super.onMainThreadTaskFinish( pojoObject );

                        // Restores the views in the finish callback rather than in the success or
                        // failure callback.
                        mLogoutView.setVisibility( View.VISIBLE );
                        mProgress.setVisibility( View.GONE );
                    }
                } );
            }
        }, 100 );
    }

    private void executeLogout() {
        // For a host of any other type, executeLogout does nothing.
        if ( context instanceof UIActivityMain ) {
            UIActivityMain activity = (UIActivityMain) context;
            activity.executeLogout();
        } else if ( context instanceof InputPasswordActivity ) {
            mProgress.setVisibility( View.VISIBLE );

            AllBeanHelper.authsLogout( mExecutorService, context, new AllBeanHelper.APISimpleListener() {

                @Override
                public void onMainThreadTaskSuccess( Object pojoObject ) {
                    super.onMainThreadTaskSuccess( pojoObject );

                    // Clears the stored user information and all cookies before restarting the
                    // main activity.
                    AlwaysUseUtil.clearUserInfoWhenLoginOut( context );

                    SingleSignOnUtil.removeAllCookies();
                    Intent intent = new Intent( getActivity(), UIActivityMain.class );
                    // These flags clear the task, so UIActivityMain starts as its only activity,
                    // with nothing to go back to.
                    intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK );
                    getActivity().startActivity( intent );
                    getActivity().finish();

                    getActivity().overridePendingTransition( R.anim.fade_in, R.anim.fade_out );
                }

                @Override
                public void onMainThreadTaskFailed( Object pojoObject ) {
                    super.onMainThreadTaskFailed( pojoObject );

                    // Shows the error dialog only when isMainTop returns true.
                    if ( ThisApplication.getInstance().isMainTop() ) {
                        AllBeanHelper.showErrorDialog( context, pojoObject );
                    }
                }

                @Override
                public void onMainThreadTaskFinish( Object pojoObject ) {
                    super.onMainThreadTaskFinish( pojoObject );

                    mProgress.setVisibility( View.GONE );
                }
            } );
        }
    }
}
