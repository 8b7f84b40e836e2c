/*
 * Hosts a profile's two tabs in a ViewPager joined to a TabLayout: tab 0 is FragPerfilTABOne and
 * tab 1 is FragPerfilTABTwo. onCreateView installs placeholder tabs without arguments, then
 * onActivityCreated reads the "perfil" argument and updateTABs swaps in a new adapter whose tabs
 * carry it. Selecting tab 0 shows and tab 1 hides the floating action button of FragmentPerfis,
 * when that fragment is found in the activity.
 */
package elrevik.learn.perfil.gui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import livroandroid.lib.fragment.BaseFragment;

import elrevik.learn.R;
import elrevik.learn.perfil.dominio.Perfil;
import elrevik.learn.perfil.gui.adapter.ViewPagerAdapter;

public class FragmentPerfilDetalhes extends BaseFragment{


    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Perfil perfil;
    private FragmentPerfis parentFragment;

    private static final String TAG = "FragmentPerfilDetalhes" ;

    /**
     * Used crosswise by setupTabIcons: tab 0 takes index 1 and tab 1 takes index 0.
     */
    private int[] tabIcons = {
            R.drawable.ic_assignment_black,
            R.drawable.ic_account_circle_black
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_perfil_detalhes, container, false);

        parentFragment = (FragmentPerfis) getActivity().getSupportFragmentManager().findFragmentById(R.id.FragmentPerfis);

         //view
        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewpager);

        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        setupTabIcons();

        // ViewPagerOnTabSelectedListener moves the pager to the tapped tab in its own
        // onTabSelected, so the super call is what keeps pager and tabs in step.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);

                Log.d(TAG, "TAB " + tab.getPosition() + " Selected");
                if(parentFragment!=null) {
                    if (tab.getPosition() == 0) {
                        parentFragment.showFloatActionButton();
                    } else if (tab.getPosition() == 1) {
                        parentFragment.hideFloatActionButton();
                    }
                }
            }
        });

        return view;
    }

    private void setupTabIcons() {

        // Needs the two tabs that setupWithViewPager created; getTabAt returns null for a missing
        // index.
        tabLayout.getTabAt(0).setIcon(tabIcons[1]);
        // SRC_IN keeps the icon's shape and paints all of it gray.
        tabLayout.getTabAt(0).getIcon().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(1).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).getIcon().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);

    }

    /**
     * These tabs get no arguments, so their own onActivityCreated loads nothing until updateTABs
     * replaces them.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new FragPerfilTABOne(), "ONE");
        adapter.addFragment(new FragPerfilTABTwo(), "TWO");
        viewPager.setAdapter(adapter);
    }


    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle arg = getArguments();
        if (arg != null) {
            perfil = (Perfil) arg.getSerializable("perfil");
            updateTABs();

        }
    }


    /**
     * Both tabs share one Bundle holding the same Perfil reference. Needs viewPager bound, so it
     * must run after onCreateView.
     */
    public void updateTABs() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("perfil", perfil);

        FragPerfilTABOne tab1 = new FragPerfilTABOne();
        tab1.setArguments(bundle);

        FragPerfilTABTwo tab2 = new FragPerfilTABTwo();
        tab2.setArguments(bundle);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(tab1, "ONE");
        adapter.addFragment(tab2, "TWO");
        viewPager.setAdapter(adapter);
        // The new adapter rebuilds the tabs from their titles, so their icons are set again.
        setupTabIcons();

        Intent intent = getActivity().getIntent();
        Bundle bd = intent.getExtras();
        // bd.get returns the raw extra, so this matches only a String extra equal to "true"; a
        // boolean true extra does not switch tabs.
        if (bd != null && "true".equals(bd.get("fromResultadoDialog"))) {
            // Page 1 is the results tab.
            viewPager.setCurrentItem(1);
        }


    }






}
