/*
 * Base screen for registering an alert. It inflates the alert_register layout and, once the
 * activity exists, looks up the name, date, description, progress and date-row views. It also
 * wires the register button to the abstract onRegisterButtonClick. Subclasses fill these views in
 * their own onActivityCreated, after calling super.
 */
package jp.co.cyleza.fragments.mypage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import jp.co.cyleza.R;
import jp.co.cyleza.fragments.base.BaseFragment;

public abstract class BaseAlertRegisterFragment extends BaseFragment {


    /**
     * These view fields stay null until onActivityCreated has run initViews.
     */
    protected TextView mKouenText;
    protected TextView mKouenDateText;
    protected TextView mDescriptionText;
    protected View mProgress;
    protected View mKouenDateRow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.alert_register, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onActive() {
        super.onActive();
        setActionBarBackButton();
        setActionBarGuideButton();
    }

    private void initViews(){
        mKouenText = (TextView) findViewById(R.id.kouen_name);
        mKouenDateText = (TextView) findViewById(R.id.kouen_date);
        mProgress = findViewById(R.id.progress);
        mKouenDateRow = findViewById(R.id.kouen_date_row);
        mDescriptionText = (TextView) findViewById(R.id.description);
        Button clickButton = (Button)findViewById(R.id.register_btn);
        clickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRegisterButtonClick();
            }
        });
    }

    protected abstract void onRegisterButtonClick();
}
