/*
 * Shows contacts from a list of JSONObjects, binding name, call count, avatar and action icons for
 * each row. bind always treats index 0 as the add-contact tile, so a list passed to the
 * constructor without the replaceContacts placeholder hides its first contact. Names follow
 * AppApplication.jsonMap when it has entries. Avatars come from a ContactImageLoader shared by all
 * rows, and a number check keeps late results off recycled rows. A delete goes from the row's icon
 * through a confirmation dialog to deleteContactById, which removes the contact from the provider
 * and the list and then notifies DashBoardActivity.
 */
package app.calllog.adapter;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.utils.RoundedImageView;

import app.calllog.util.ConfirmationDialog;
import app.calllog.util.ContactImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * Adapter for contact rows. After replaceContacts, index 0 holds a placeholder "add contact" entry,
 * so list index and adapter position match for every real contact.
 */
public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Also cast to DashBoardActivity by the delete, call and WhatsApp paths, so those paths need
     * that activity as the context.
     */
    public final Context context;
    /**
     * One loader serves the whole adapter, so every row's avatar request goes through it.
     */
    public ContactImageLoader imageLoader;
    /**
     * Kept by reference, so replaceContacts and deleteContactById change the caller's list
     * directly.
     */
    public List<JSONObject> contacts;
    public ContactItemClickListener clickListener;
    public ContactAdapter(Context context, ArrayList<JSONObject> contacts, ContactItemClickListener clickListener) {
        this.context = context;
        this.contacts = contacts;
        this.clickListener =clickListener;
        this.imageLoader = new ContactImageLoader(context,null);
    }

    @Override
    public int getItemViewType(int position) {
        // All items have the same view type
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.frag_contact_adapter, parent, false);
        return new ContactViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactViewHolder contactViewHolder = (ContactViewHolder) holder;
        contactViewHolder.bind(position,clickListener);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * Only a click on btnConfirm deletes; any other dialog button leaves the contact in place.
     */
    public void showDeleteConfirmation(Context context, long contactId, int position) {
        new ConfirmationDialog(new ConfirmationDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(View view) {
                if (view.getId() == R.id.btnConfirm) {
                    deleteContactById(context, contactId, position);
                }
            }
        }).showConfirmationDialog(context, context.getString(R.string.contact_confirm), "", "", true, true);
    }

    /**
     * Finds the contact row by _id and deletes it through its lookup-key URI, then removes index
     * position from the list. An id that matches no row leaves both the provider and the list
     * unchanged.
     */
    @SuppressLint({"Range", "NotifyDataSetChanged"})
    public final void deleteContactById(Context context, long contactId, int position) {
        Cursor cursor = context.getContentResolver()
                .query(ContactsContract.Contacts.CONTENT_URI, null, "_id=" + contactId, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                try {
                    // The lookup URI identifies the contact, and the _id selection narrows the
                    // delete to that same contact.
                    String lookupKey = cursor.getString(cursor.getColumnIndex("lookup"));
                    Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
                    context.getContentResolver().delete(uri, "_id=" + contactId, null);
                    // position is the bind-time index, which matches the list index because the
                    // placeholder occupies index 0. If any step fails, the exception is logged and
                    // the next cursor row is still processed.
                    contacts.remove(position);
                    ((DashBoardActivity) this.context).onContactDeleted();
                    // A full rebind is used because each row's listeners hold their bind-time
                    // position, which shifts by one for every row after the deleted one.
                    notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e("ContactAdapter", "deleteContactById: ", e);
                }
            }
            cursor.close();
        }
    }

    /**
     * Rebuilds the list as the placeholder followed by newContacts, then rebinds every row.
     * Passing the adapter's own list empties it before the copy, which leaves only the
     * placeholder.
     */
    public void replaceContacts(List<JSONObject> newContacts, String viewMode) {
        contacts.clear();
        // The first row is the "add contact" entry
        try {
            // bind never reads the placeholder's content; it recognises the tile by position 0
            // alone.
            JSONObject addContactItem = new JSONObject();
            addContactItem.put("callerName", "AddContact");
            contacts.add(0, addContactItem);
        } catch (Exception e) {}
        contacts.addAll(newContacts);
        notifyDataSetChanged();
    }

    /**
     * Receives the bind-time position; 0 means the add-contact tile.
     */
    public interface ContactItemClickListener{
        void onItemClick(int pos);

    }

    /**
     * Each holder switches between the add-contact tile and the contact card, so bind sets both
     * visibilities every time.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView numberView;
        public TextView nameSymbolView;
        public ImageView callIcon;
        public ImageView messageIcon;
        public ImageView whatsIcon;
        public TextView totalCallsView;
        public ImageView copyNumberIcon;
        public RoundedImageView avatarView;
        public RelativeLayout addContactLayout;
        public CardView contactCard;
        public ImageView deleteIcon;

        public ContactViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvName);
            numberView = itemView.findViewById(R.id.tvNumber);
            TextView durationView = itemView.findViewById(R.id.tvDuration);
            nameSymbolView = itemView.findViewById(R.id.tvNameSymbol);
            callIcon = itemView.findViewById(R.id.ivCall);
            messageIcon = itemView.findViewById(R.id.ivMessage);
            whatsIcon = itemView.findViewById(R.id.ivWhats);
            totalCallsView = itemView.findViewById(R.id.tvTotalCalls);
            copyNumberIcon = itemView.findViewById(R.id.ivCopyNumber);
            avatarView = itemView.findViewById(R.id.imageView);
            addContactLayout = itemView.findViewById(R.id.relAddContact);
            contactCard = itemView.findViewById(R.id.cv_graph);
            deleteIcon = itemView.findViewById(R.id.ivDelete);
        }

        @SuppressLint("SetTextI18n")
        public void bind(int position, ContactItemClickListener listener) {
            if (position == 0) {
                addContactLayout.setVisibility(View.VISIBLE);
                contactCard.setVisibility(View.GONE);
            } else {
                addContactLayout.setVisibility(View.GONE);
                contactCard.setVisibility(View.VISIBLE);
                final JSONObject contact = contacts.get(position);
                String callerName = contact.optString("callerName");
                numberView.setText(contact.optString("phNumber"));
                // The count label appears only for a non-empty value other than "0"; a totalCalls
                // of 12 shows "12 Calls".
                if (contact.has("totalCalls")) {
                    String totalCalls = contact.optString("totalCalls");
                    if (!totalCalls.equals("") && !totalCalls.equals("0")) {
                        totalCallsView.setVisibility(View.VISIBLE);
                        totalCallsView.setText(totalCalls + " Calls");
                    } else {
                        totalCallsView.setVisibility(View.GONE);
                    }
                } else {
                    totalCallsView.setVisibility(View.GONE);
                }
                // numberView must be set before this, because the callback compares its number
                // with numberView's text to detect a recycled row. A non-null drawable replaces
                // the initial with the photo, and null shows the initial.
                ContactImageLoader.ImageLoadCallback imageCallback = new ContactImageLoader.ImageLoadCallback() {
                    @Override
                    public void onImageLoaded(Drawable drawable, String number) {
                        if (!number.equals(numberView.getText().toString())) return; // the row shows another contact by now
                        if (drawable != null) {
                            nameSymbolView.setVisibility(View.GONE);
                            avatarView.setVisibility(View.VISIBLE);
                            avatarView.setImageDrawable(drawable);
                        } else {
                            avatarView.setVisibility(View.GONE);
                            nameSymbolView.setVisibility(View.VISIBLE);
                        }
                    }
                };
                // The callback runs once immediately with loadImage's return value. It is also
                // handed to loadImage, which may call it later, so a row can switch from the
                // initial to the photo after binding.
                imageCallback.onImageLoaded(imageLoader.loadImage(contact.optString("phNumber"), imageCallback), contact.optString("phNumber"));
                // A new random tint is picked on every bind, so a contact's initial can change
                // colour when it scrolls back into view.
                String[] androidColors = context.getResources().getStringArray(R.array.colors);
                String randomAndroidColor = androidColors[new Random().nextInt(androidColors.length)];
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    nameSymbolView.getBackground().setTint(Color.parseColor(randomAndroidColor));
                }
                // A jsonMap entry for this number (keyed by its last 10 characters) replaces the
                // shown name. An entry that has no callerName shows "Unknown".
                if (AppApplication.jsonMap.size() > 0) {
                    try {
                        JSONObject data = AppApplication.jsonMap.get(contact.optString("phNumber").substring(Math.max(0, contact.optString("phNumber").length() - 10)));
                        if (data == null) {
                            if (!callerName.equals("")) {
                                nameView.setText("" + callerName);
                            } else {
                                nameView.setText("Unknown");
                            }
                        } else if (data.has("callerName")) {
                            nameView.setText("" + data.optString("callerName"));
                        } else {
                            nameView.setText("Unknown");
                        }
                    } catch (Exception e) {
                        nameView.setText("Unknown");
                    }
                } else if (!callerName.equals("")) {
                    nameView.setText("" + callerName);
                } else {
                    nameView.setText("Unknown");
                }
                // The initial uses the entry's own callerName, not the jsonMap name shown above,
                // so the two can differ; an empty name gives "U".
                if (!callerName.equals("")) {
                    if (callerName.length() > 1) {
                        String initial = "" + callerName.charAt(0);
                        nameSymbolView.setText(initial);
                    } else {
                        nameSymbolView.setText(callerName);
                    }
                } else {
                    nameSymbolView.setText("U");
                }
                deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes optLong("id"), which is 0 when the entry has no id, together with
                        // the bind-time position later used to remove the entry.
                        showDeleteConfirmation(context, contact.optLong("id"), position);
                    }
                });
                callIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((DashBoardActivity) context).callPhoneNumber(contact.optString("phNumber"));
                    }
                });
                copyNumberIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toast appears before the copy. The clip holds the number as plain
                        // text under the label "label".
                        Toast.makeText(context, "Phone Number " + contact.optString("phNumber") + " copied", Toast.LENGTH_SHORT).show();
                        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                                .setPrimaryClip(ClipData.newPlainText("label", contact.optString("phNumber")));
                    }
                });
                // A failure to start the SMS composer is logged and does not propagate from the
                // click.
                messageIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Uri uri = Uri.parse("smsto:" + contact.optString("phNumber"));
                            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                            it.putExtra("sms_body", " ");
                            context.startActivity(it);
                        } catch (Exception e) {
                            Log.e("ContactAdapter", "messageIcon: ", e);
                        }
                    }
                });
                whatsIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((DashBoardActivity) context).contactPhoneNumber(contact.optString("phNumber"), false);
                    }
                });
            }
            // Set outside the placeholder check, so the add-contact tile also reports clicks, with
            // position 0.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
        }
    }
}
