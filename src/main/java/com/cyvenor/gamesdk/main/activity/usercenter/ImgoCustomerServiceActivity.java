/*
 * Plain customer-service screen opened from the shipment page: a title bar and the service
 * contact text. The bar's back component goes back, its close component finishes this screen.
 */
package com.cyvenor.gamesdk.main.activity.usercenter;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvenor.gamesdk.main.activity.BaseDialogActivity;
import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.widget.ImgoGameSDKBar;

/**
 * Uses the dialog-style base activity, which asks this class for its layout name and then calls
 * onInitializeUI to wire up the views.
 */
public class ImgoCustomerServiceActivity extends BaseDialogActivity {

    /**
     * The layout is given by resource name rather than by an R id, like every other lookup in this
     * screen.
     */
    @Override
    protected String obtainLayoutName() {
        return "imgo_game_sdk_activity_customer_service";
    }

    @Override
    protected void onInitializeUI(@Nullable Bundle savedInstanceState) {
        // The title text is read from a string resource at runtime, so the layout itself needs no
        // title.
        ImgoGameSDKBar bar = findViewByName("igsb_customer_service_title_bar");
        bar.setTitle(ResourceIds.getString("imgo_game_sdk_customer_service_title"));
        bar.setOnComponentClickListener(new ImgoGameSDKBar.OnComponentClickListener() {
            @Override
            public void onClick(int component) {
                // Back goes through onBackPressed so the activity's normal back handling runs,
                // while close ends the screen directly; any other component value is ignored.
                switch (component) {
                    case ImgoGameSDKBar.COMPONENT_BACK:
                        onBackPressed();
                        break;
                    case ImgoGameSDKBar.COMPONENT_CLOSE:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
        // The contact text also comes from a string resource looked up by name.
        TextView contentTv = findViewByName("tv_customer_service_content");
        contentTv.setText(ResourceIds.getString("imgo_game_sdk_customer_service_content"));
    }
}
