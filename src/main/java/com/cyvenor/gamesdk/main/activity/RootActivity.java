/*
 * Base activity that finds views by resource name, resolved through ResourceIds, rather than by
 * generated R ids.
 */
package com.cyvenor.gamesdk.main.activity;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cyvenor.gamesdk.NoProguard;
import com.cyvenor.gamesdk.resource.ResourceIds;

public abstract class RootActivity extends FragmentActivity implements NoProguard {
    protected <T extends View> T findViewByName(String viewName) {
        int viewId = ResourceIds.getId(viewName);
        return findViewById(viewId);
    }
}
