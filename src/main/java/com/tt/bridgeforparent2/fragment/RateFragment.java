package com.tt.bridgeforparent2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.bean.HeadRank;
import com.tt.bridgeforparent2.bean.ObjResult;
import com.tt.bridgeforparent2.common.ErrorTip;
import com.tt.bridgeforparent2.ui.RankingList;

public class RateFragment extends BaseFragment {

    private TextView rate_score;
    private TextView rate_num;
    private TextView class_num;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rate, null);
        rate_score = (TextView) view.findViewById(R.id.rate_score);
        rate_num = (TextView) view.findViewById(R.id.rate_num);
        class_num = (TextView) view.findViewById(R.id.class_num);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), RankingList.class));

            }
        });

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        getRank();
    }


    private void initValue(HeadRank rank) {
        rate_score.setText("" + rank.getPoints());
        rate_num.setText("" + rank.getInschool());
        class_num.setText("" + rank.getInclass());
    }

    public void getRank() {

        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        HeadRank rank = (HeadRank) msg.obj;
                        if (rank != null) {
                            initValue(rank);
                        }
                        break;
                    case 0:
                        ErrorTip.ErrorTips(getActivity(), (Integer) msg.obj);
                        break;
                    case -1:
                        ((AppException) msg.obj).makeToast(getActivity());
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    ObjResult<HeadRank> r = ac.GetHeadRank();

                    if (r.OK()) {
                        msg.what = 1;
                        msg.obj = r.getConObj();
                    } else {
                        msg.what = 0;
                        msg.obj = r.getErrcode();
                    }
                } catch (AppException e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

}
