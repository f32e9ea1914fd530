/*
 * Base for activities that show one root fragment inside R.id.content of R.layout.activity_second,
 * each with its own FragManager stack. onCreate saves the globally current FragManager, makes a
 * new one current, and commits the subclass's root fragment through it. finish puts the saved
 * manager back, so the previous screen's stack becomes current again. Back presses go to the top
 * fragment of the current stack and close the activity once one fragment remains. Opening requires
 * the initial JSON object, which is restored from SharedPreferences when it is not in memory.
 */
package jp.co.cyleza.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import jp.co.cyleza.R;
import jp.co.cyleza.bean.InitJSONObject;
import jp.co.cyleza.database.StaticObject;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.fragments.base.FragManager;
import jp.co.cyleza.fragments.base.ManagerBean;
import jp.co.cyleza.util.AlwaysUseUtil;

public abstract class BaseSecondActivity extends BaseActivity {


    private FragManager mLastFragManager;
    private FragManager mThisFragManager;
    private FragmentManager mFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Captured before the init check, so the finish call below also restores it.
        mLastFragManager = ManagerBean.getCurrentFragmanager();
        // finish() only marks the activity as finishing, so onCreate returns without building the
        // root fragment.
        if (!hasInitJsonObject()){
            finish();
            return;
        }
        int contentId = getContainerViewId();

        mThisFragManager = new FragManager();
        ManagerBean.setCurrentFragmanager(mThisFragManager);

        mFragmentManager = getSupportFragmentManager();
        BaseFragment baseFragment = getRootFragment();
        // Making this stack current both before and after getRootFragment means it is current
        // while the subclass builds the root fragment and also when the fragment is added.
        ManagerBean.setCurrentFragmanager(mThisFragManager);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The fragment returned by addAndReturnFragment is what replace puts into the container.
        ft.replace(contentId, mThisFragManager.addAndReturnFragment(baseFragment, mThisFragManager, contentId, mFragmentManager));
        ft.commit();
    }


    @Override
    public void onBackPressed() {
        FragManager mFragManager = ManagerBean.getCurrentFragmanager();
        boolean canGoBack = true;
        // One fragment or fewer means the root is showing, so back closes the activity, as it also
        // does when there is no top fragment. Otherwise the fragment decides: only when its
        // onBackPressed returns true is it stopped, with its start flag cleared first. Example:
        // with size 2, the top fragment is asked.
        if (mFragManager.size() <= 1) {
            canGoBack = false;
        }
        BaseFragment baseFragment = mFragManager.getFragment();
        if (!canGoBack || baseFragment == null) {
            finish();
            return;
        }
        if (baseFragment.onBackPressed()) {
            baseFragment.setCanStartFlag(false);
            baseFragment.stopThisFragment(mFragManager);
        }

    }

    @Override
    public void finish() {
        // Restores the stack saved in onCreate on every finish path, including the failed init
        // check.
        ManagerBean.setCurrentFragmanager(mLastFragManager);
        super.finish();
    }

    /**
     * 检查初始化JSON对象，不存在时从SharedPreferences中恢复。
     *
     * @return boolean true:存在，false：不存在
     */
    protected boolean hasInitJsonObject() {
        // The in-memory object wins; otherwise the "start_result" preference string is parsed with
        // Gson. Malformed JSON returns false. A parsed result is stored through
        // StaticObject.setJObject, whose return value becomes the answer.
        if (StaticObject.getJObject() != null) {
            return true;
        }
        String jsonString = AlwaysUseUtil.getFromSharedPerferences(this, "start_result");
        Type collectionType = new TypeToken<InitJSONObject>() {
        }.getType();
        Gson gson = new Gson();
        InitJSONObject item;
        try {
            item = gson.fromJson(jsonString, collectionType);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
            return false;
        }
        return StaticObject.setJObject(item);
    }


    /**
     * Subclasses may override the container and the layout together; the root fragment is placed
     * in the container with this id.
     */
    protected int getContainerViewId() {
        return R.id.content;
    }

    protected int getLayoutId() {
        return R.layout.activity_second;
    }

    protected abstract BaseFragment getRootFragment();


}
