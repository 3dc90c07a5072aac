/*
 * Shows brands in a horizontal list and the shops of the selected brand in a vertical list, next
 * to a GoogleMapFragment child. Once the activity exists, an asynchronous store-location request
 * starts with a ShopLocationLoader callback. The fragment reacts to the ShopLocationLoaderEvent it
 * receives from MainBus, and it listens only between onStart and onStop. Both lists read brand and
 * shop data from the StoreLocationManager singleton. Selecting a brand, whether by tap, after a
 * successful load or when the map reports it is ready, refills the shop list and asks the map for
 * that brand's markers. Tapping a shop moves the map camera.
 */
package com.taltedor.vloyalty.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Subscribe;
import com.taltedor.vloyalty.DialogUtils;
import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.adapter.BrandRecyclerAdapter;
import com.taltedor.vloyalty.adapter.ShopListAdapter;
import com.taltedor.vloyalty.dao.ApiResultDao;
import com.taltedor.vloyalty.dao.BrandDao;
import com.taltedor.vloyalty.dao.ShopLocationDao;
import com.taltedor.vloyalty.manager.HttpManager;
import com.taltedor.vloyalty.manager.MemberManager;
import com.taltedor.vloyalty.manager.ShopLocationLoader;
import com.taltedor.vloyalty.manager.StoreLocationManager;
import com.taltedor.vloyalty.manager.bus.MainBus;
import com.taltedor.vloyalty.manager.bus.event.ShopLocationLoaderEvent;
import com.taltedor.vloyalty.manager.http.ApiService;
import com.taltedor.vloyalty.util.UtilityManager;

import java.util.List;

import retrofit2.Call;

public class ShopLocationFragment extends Fragment
        implements ShopListAdapter.ShopAdapterItemClickListener, BrandRecyclerAdapter.BrandItemClickListener, GoogleMapFragment.MapSetupSuccessCallback {


    /**
     * Created in onCreate, before any view exists, so initInstances can attach it when
     * onCreateView runs.
     */
    private BrandRecyclerAdapter mBrandAdapter;
    private ShopListAdapter mStoreListAdapter;

    // View Vals;
    private RecyclerView mRcBrand;
    private RecyclerView mRcStore;

    /**
     * An empty public constructor lets the framework recreate the fragment. New instances come
     * from newInstance.
     */
    public ShopLocationFragment() {
    }

    /**
     * Create a new instance of ShopLocationFragment.
     */
    public static ShopLocationFragment newInstance() {
        ShopLocationFragment f = new ShopLocationFragment();
        Bundle args = new Bundle();
        // An empty Bundle means getArguments() returns a Bundle rather than null.
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so both adapters and their click listeners exist by the time
        // initInstances attaches them to the RecyclerViews.
        init(savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GoogleMapFragment googleMapFragment = GoogleMapFragment.newInstance();
        // The map calls back into onMapSuccessSetup, which selects the first brand once the map is
        // usable.
        googleMapFragment.setMapSuccessSetupCallback(this);
        // The tag "GoogleMapFragment" is the key that onBrandClick and onShopItemClickListener use
        // to find this child. All three strings must stay identical.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.contentContainer, googleMapFragment, "GoogleMapFragment")
                .commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_location, container, false);
        initInstances(view, savedInstanceState);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the network load once the activity exists. The result reaches this fragment only
        // through getShopLocationSubscriber.
        getStoreLocation();
    }

    private void init(Bundle savedInstanceState) {
        mStoreListAdapter = new ShopListAdapter();
        mStoreListAdapter.setShopAdapterItemClickListener(this);

        mBrandAdapter = new BrandRecyclerAdapter();
        mBrandAdapter.setBrandItemClickListener(this);
    }

    private void initInstances(View view, Bundle savedInstanceState) {
        mRcBrand = (RecyclerView) view.findViewById(R.id.rcBrand);
        mRcStore = (RecyclerView) view.findViewById(R.id.rcStore);

        mRcBrand.setHasFixedSize(true);
        // The brand list scrolls horizontally, and the shop list below uses the default vertical
        // layout.
        mRcBrand.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRcBrand.setAdapter(mBrandAdapter);

        mRcStore.setHasFixedSize(true);
        mRcStore.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRcStore.setAdapter(mStoreListAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps bus events from reaching this
        // fragment while it is stopped.
        MainBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MainBus.getInstance().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {
    }


    /**
     * Replaces the whole shop list with the shops StoreLocationManager returns for brandId, then
     * redraws every row.
     */
    private void setShopLocationAdapter(int brandId) {

        List<ShopLocationDao> shopLocationItemList = StoreLocationManager.getInstance().getShopList(brandId);
        mStoreListAdapter.setShopLocationItemList(shopLocationItemList);
        mStoreListAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the brand row from the brand list StoreLocationManager currently holds.
     */
    private void setBrandAdapter() {
        List<BrandDao> brandDaoList = StoreLocationManager.getInstance().getBrandList();
        mBrandAdapter.setItemList(brandDaoList);
        mBrandAdapter.notifyDataSetChanged();
    }

    private void getStoreLocation() {
        // The request carries the device id and the member's UDID, both read from singletons at
        // call time.
        String deviceCode = UtilityManager.getInstance().getDeviceId();
        String memberUdid = MemberManager.getInstance().getMemberUdId();
        ApiService apiService = HttpManager.getInstance().getService();

        Call<ApiResultDao> call = apiService.getStoreLocation(deviceCode, memberUdid);
        // Retrofit runs the call asynchronously, with ShopLocationLoader as its callback, so this
        // method returns at once.
        call.enqueue(new ShopLocationLoader());
    }

    /**
     * Otto calls this only while the fragment is registered on MainBus, between onStart and
     * onStop.
     */
    @Subscribe
    public void getShopLocationSubscriber(final ShopLocationLoaderEvent event) {
        if (event.isSuccess()) {
            setBrandAdapter();
            // On success the first brand is preselected so the shop list is not empty; its markers
            // are set here too, or in onMapSuccessSetup when the map gets ready later.
            int firstBrandId = StoreLocationManager.getInstance().getFirstBrand();
            onBrandClick(firstBrandId);
        } else {
            // On failure the event's message is shown in a dialog, and both lists keep whatever
            // they held before.
            DialogUtils.showInfoDialog(getActivity(), event.getMsg());
        }
    }


    /**
     * This is the int overload that every brand selection goes through. The public
     * onBrandClick(BrandDao) overload delegates here.
     */
    private void onBrandClick(int brandId) {

        setShopLocationAdapter(brandId);
        // findFragmentByTag can return null while the committed map transaction has not run yet.
        // In that case only the list is updated here, and onMapSuccessSetup redraws the markers
        // later.
        GoogleMapFragment mapFragment = (GoogleMapFragment) getChildFragmentManager().findFragmentByTag("GoogleMapFragment");
        if (mapFragment != null) {
            mapFragment.createMarker(brandId);
        }

    }

    @Override
    public void onShopItemClickListener(LatLng position) {
        GoogleMapFragment mapFragment = (GoogleMapFragment) getChildFragmentManager().findFragmentByTag("GoogleMapFragment");
        if (mapFragment != null) {
            // Centres on the tapped shop at zoom level 14. Nothing happens if the map child is not
            // found.
            CameraPosition cameraPosition = mapFragment.getCameraPosition(position, 14f);
            mapFragment.moveCameraPosition(cameraPosition);
        }
    }

    @Override
    public void onBrandClick(BrandDao brandDao) {
        onBrandClick(brandDao.getBrandId());
    }

    @Override
    public void onMapSuccessSetup() {
        int firstBrandId = StoreLocationManager.getInstance().getFirstBrand();
        onBrandClick(firstBrandId);
    }
}
