/*
 * Binds the subscription edit screen's views to the activity's fields through ButterKnife's
 * finder. inject looks up each required view by id in the source, casts it to the field's type and
 * stores it on the target. It also attaches a click listener to the edit button that forwards to
 * onBtnClick. reset nulls the same seven fields, so inject must run before any of them is read.
 */
package com.ralvador.liveapp;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SubscriptionEditActivity$$ViewInjector<T extends SubscriptionEditActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.gridview, "field 'mGridview'");
        target.mGridview = finder.castView(view, R.id.gridview, "field 'mGridview'");
        view = finder.findRequiredView(source, R.id.view_list_empty_layout, "field 'mEmptyView'");
        target.mEmptyView = finder.castView(view, R.id.view_list_empty_layout, "field 'mEmptyView'");
        view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
        target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
        view = finder.findRequiredView(source, R.id.team_name, "field 'mTeamName'");
        target.mTeamName = finder.castView(view, R.id.team_name, "field 'mTeamName'");
        // The edit view is looked up once and serves both the field cast and the click listener,
        // so its description names both.
        view = finder.findRequiredView(source, R.id.edit, "field 'mEdit' and method 'onBtnClick'");
        target.mEdit = finder.castView(view, R.id.edit, "field 'mEdit'");
        // DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onBtnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
        target.mLine = finder.castView(view, R.id.line, "field 'mLine'");
        view = finder.findRequiredView(source, R.id.my_sub, "field 'mMySub'");
        target.mMySub = finder.castView(view, R.id.my_sub, "field 'mMySub'");
    }

    @Override
    public void reset(T target) {
        // These fields are cleared in the same order they were bound in inject.
        target.mGridview = null;
        target.mEmptyView = null;
        target.mIcon = null;
        target.mTeamName = null;
        target.mEdit = null;
        target.mLine = null;
        target.mMySub = null;
    }
}
