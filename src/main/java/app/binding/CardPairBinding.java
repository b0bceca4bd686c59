/*
 * Abstract base for a layout with two cards; its constructor receives the mapped views from a
 * subclass and keeps only the cloud and local CardViews as public fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class CardPairBinding extends ViewDataBinding {

    @NonNull
    public final CardView cloudCard;

    @NonNull
    public final CardView localCard;

    public CardPairBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              RelativeLayout adView, CardView cardCloud, CardView cardLocal,
                              ImageView forwardIcon1, ImageView forwardIcon2,
                              RelativeLayout adBanner, TextView description_text) {
        // _localFieldCount goes straight to ViewDataBinding, and LocalCloudBinding passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.cloudCard = cardCloud;
        this.localCard = cardLocal;
    }
}
