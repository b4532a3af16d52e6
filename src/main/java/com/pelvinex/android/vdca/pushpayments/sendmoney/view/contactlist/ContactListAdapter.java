/*
 * Adapts a list of CardItem contacts to RecyclerView rows and sends each row tap back to
 * ContactSearchViewModel. The list is replaced wholesale through setContacts or updateContacts,
 * and it is only redrawn when refresh calls notifyDataSetChanged. The row count comes from the
 * view model's countContacts rather than from the list itself. Each inflated row gets a
 * ContactViewHolder that looks its views up once, and onBindViewHolder fills those views from the
 * CardItem at that position.
 */
package com.pelvinex.android.vdca.pushpayments.sendmoney.view.contactlist;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvinex.android.vdca.app.model.CardItem;
import com.pelvinex.android.vdca.app.recipient.ContactSearchViewModel;
import com.pelvinex.app.vbaagent.R;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends RecyclerView.Adapter {

    private List<CardItem> contacts;
    private ContactSearchViewModel contactListViewModel;
    private Drawable placeholderDrawable;

    public ContactListAdapter(ContactSearchViewModel contactListViewModel, Drawable placeholderDrawable) {
        this.placeholderDrawable = placeholderDrawable;
        this.contactListViewModel = contactListViewModel;
        // Starts with an empty list so that getItemCount and binding have a non-null list before
        // setContacts is first called.
        contacts = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_contact_list_item, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ContactViewHolder holder = (ContactViewHolder) viewHolder;
        // Indexes the local list directly, so whatever countContacts returns must not exceed
        // contacts.size(), or this throws IndexOutOfBoundsException.
        CardItem contactItem = contacts.get(i);

        holder.contactName.setText(contactItem.getName());
        holder.phoneNumberText.setText(contactItem.getPhoneNumber());
        // Visibility values come straight from CardItem and go to setVisibility, so they must be
        // View.VISIBLE, INVISIBLE or GONE. The icon and the initials views each take their own
        // value from the item.
        holder.contactIcon.setVisibility(contactItem.getIconVisibility());
        holder.contactIcon.setImageURI(contactItem.getIconUri());
        holder.defaultProfileBackground.setVisibility(contactItem.getInitialsVisibility());
        holder.initialsText.setVisibility(contactItem.getInitialsVisibility());
        holder.initialsText.setText(contactItem.getInitials());
        // The lambda captures this row's CardItem, so a recycled holder rebound to another
        // position gets a new listener for the new item. The third argument is always false from
        // this list.
        holder.contactListItem.setOnClickListener(view ->
            contactListViewModel.addContact(contactItem.getPhoneNumber(), contactItem.getIconUri(), false, placeholderDrawable));
    }

    @Override
    public int getItemCount() {
        // The count is whatever the view model derives from the list, and onBindViewHolder relies
        // on it staying within the list's bounds.
        return contactListViewModel.countContacts(contacts);
    }

    /**
     * Both setters swap the list reference without notifying the RecyclerView, so call refresh
     * afterwards to have the rows rebound.
     */
    public void setContacts(List<CardItem> contacts) {
        this.contacts = contacts;
    }

    public void updateContacts(List<CardItem> contacts){
        this.contacts = contacts;
    }

    public void refresh(){
        notifyDataSetChanged();
    }

    /**
     * View lookups happen once per inflated row. Every id used here must exist in
     * layout_contact_list_item, or findViewById leaves the field null and binding fails with
     * NullPointerException.
     */
    final class ContactViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout contactListItem;
        ImageView contactIcon;
        AppCompatTextView contactName;
        AppCompatTextView phoneNumberText;
        AppCompatTextView initialsText;
        View defaultProfileBackground;

        public ContactViewHolder(View itemView){
            super(itemView);
            contactListItem = itemView.findViewById(R.id.contactListItem);
            contactIcon = itemView.findViewById(R.id.ivContactIcon);
            contactName = itemView.findViewById(R.id.tvContactName);
            phoneNumberText = itemView.findViewById(R.id.tvPhoneNumber);
            initialsText = itemView.findViewById(R.id.tvNameInitials);
            defaultProfileBackground = itemView.findViewById(R.id.vDefaultProfileImageBackground);
        }
    }
}
