package com.pelbedex.flexyandroid;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.pelbedex.flexyandroid.adapter.SingleChoiceAdapter;
import com.pelbedex.flexyandroid.util.CustomActivity;
import com.pelbedex.flexyandroid.util.MyApp;

/**
 * Choice of the company when one install serves several (the values of Param are lists). The
 * chosen code is kept (credentials are kept per company) and the app reloads with that company.
 */
public class SelectCompanyActivity extends CustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_company_activity);
        RecyclerView recyclerView = findViewById(R.id.select_company_recycler_view);

        // Observed once, so a later refresh of the global variables does not rebuild the list
        // under the user.
        MyApp.getApiRepository().getGlobalVariables().observeOnce(this, globalVariables ->
                setAdapter(recyclerView, new SingleChoiceAdapter<>(this, globalVariables.param.getCompanyInfos(), globalVariables),
                        (companyInfo, action) -> {
                            // The code is kept before refreshAll, so the reload starts from the
                            // chosen company.
                            MyApp.getPrefKit().setCurrentCompanyCode(companyInfo.companyCode);
                            MyApp.getApiRepository().getGlobalVariables().refreshAll();
                            // A new MainActivity replaces the one below (restartCurrentActivityIfNecessary would restart this one, still current)
                            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            // FLAG_ACTIVITY_CLEAR_TOP already removes this activity when a
                            // MainActivity is below it; finish() covers the case where none is.
                            finish();
                        }));
    }
}
