/*
 * Loads the contact's info for the fragment's uid in run(), then posts to the fragment's main
 * handler to append an avatar item to the given photo list and show it.
 */
package sg.bigo.xhalo.iheima.contact.view;

import java.util.List;

import sg.bigo.xhalolib.iheima.content.ContactInfoLoader;

class LoadPhotosTask implements Runnable {
    final ContactEditFragment fragment;
    final List photos;

    LoadPhotosTask(ContactEditFragment fragment, List photos) {
        this.fragment = fragment;
        this.photos = photos;
    }

    @Override
    public void run() {
        fragment.info = ContactInfoLoader.load(fragment.getActivity(), fragment.uid);
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // With no info, the list is shown without an avatar item.
                if (fragment.info != null) {
                    ContactEditFragment.ContactEditPhotoItem avatarItem = fragment.buildPhotoItem(
                            fragment.info.headIconUrl, fragment.info.headIconUrlBig, fragment.info.gender);
                    photos.add(avatarItem);
                }
                ContactEditFragment.showPhotos(fragment, photos);
            }
        });
    }
}
