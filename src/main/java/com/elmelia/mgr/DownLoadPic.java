/*
 * Shows up to nine pictures from a URL list in a fixed set of image views inside one layout. The
 * constructor binds the views. DownLoad then gives each of the first nine URLs its own worker
 * thread, which obtains a bitmap off the UI thread and posts a resize-and-show step back through
 * the activity. That step widens each view to the screen width and keeps the bitmap's aspect
 * ratio. Tapping a picture starts PhotoViewActivity with the whole list and the tapped index.
 * LoadPicture runs the same steps for only the first three URLs, and taps on those pictures do
 * nothing.
 */
package com.elmelia.mgr;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elmelia.callname.R;
import com.elmelia.callname.photomanager.IPhoto;
import com.elmelia.callname.photomanager.Photo;
import com.elmelia.callname.photomanager.PhotoViewActivity;
import com.solrotec.app.MobileApp;
import com.solrotec.utils.PicUtils;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no thread handles between calls. Each call to DownLoad or LoadPicture creates and starts
 * new threads, so calling one twice fetches every picture again and replaces the click listeners.
 */
public class DownLoadPic {
    /**
     * Picture slots in list order: image1 shows index 0 and image9 shows index 8. setImage binds
     * them from the ids image_1 to image_9.
     */
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private ImageView image4;
    private ImageView image5;
    private ImageView image6;
    private ImageView image7;
    private ImageView image8;
    private ImageView image9;
    /**
     * Held by reference, not copied. Worker threads and click handlers read it later, so a change
     * to the list after construction changes what they fetch and what the viewer receives.
     */
    private List<String> piclist;
    /**
     * DownLoad and LoadPicture only check this for null; the views they update are the ones
     * setImage last bound.
     */
    private LinearLayout linearLayout;
    /**
     * Used to post view updates to the UI thread through runOnUiThread. DownLoad returns early
     * when it is null, but LoadPicture does not check it.
     */
    private BaseActivity context;

    /**
     * Binds all nine views at once, so the layout passed in must already contain them. A missing
     * id leaves that field null, which only fails once a list long enough to reach that slot is
     * shown.
     */
    public DownLoadPic(BaseActivity context, List<String> piclist, LinearLayout linearLayout) {
        this.context = context;
        this.linearLayout = linearLayout;
        this.piclist = piclist;
        setImage(linearLayout);
    }

    /**
     * Looks up each view in v by id. Calling it again rebinds the slots to another layout but
     * leaves the linearLayout field unchanged.
     */
    public void setImage(LinearLayout v) {
        image1 = v.findViewById(R.id.image_1);
        image2 = v.findViewById(R.id.image_2);
        image3 = v.findViewById(R.id.image_3);
        image4 = v.findViewById(R.id.image_4);
        image5 = v.findViewById(R.id.image_5);
        image6 = v.findViewById(R.id.image_6);
        image7 = v.findViewById(R.id.image_7);
        image8 = v.findViewById(R.id.image_8);
        image9 = v.findViewById(R.id.image_9);
    }

    /**
     * Creates all threads first, then starts them all, then joins them all, so fetches run in
     * parallel. The call returns only after every worker has fetched its bitmap and posted its
     * update. The posted updates run later on the UI thread; if this method itself runs on the UI
     * thread, they cannot run until it returns. Entries after the ninth are never fetched here,
     * but a tap still passes them to the viewer.
     */
    public void DownLoad() {
        // Does nothing without a list, a layout and an activity to post through; an empty list
        // passes this check but creates no threads.
        if (piclist == null || linearLayout == null || context == null)
            return;
        Thread thread1 = null;
        // A slot gets a thread only when the list reaches its index. For example, a list of 4
        // creates thread1 to thread4 and leaves thread5 to thread9 null, so they are skipped at
        // start and join.
        if (piclist.size() >= 1) {
            thread1 = new Thread(new Runnable() {

                @Override
                public void run() {
                    String url = piclist.get(0);
                    // Runs on the worker thread so the fetch does not hold the UI thread. A null
                    // result posts nothing and leaves image1 exactly as it was.
                    final Bitmap bitmap = PicUtils.getbitmap(url);
                    if (bitmap != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the UI thread, the only thread allowed to change views;
                                // bitmap is final so this inner runnable can capture it.
                                int bitmapwidth = bitmap.getWidth();
                                int bitmapheight = bitmap.getHeight();
                                int width = Tools.getScreenWidth();
                                // The height keeps the bitmap's aspect ratio at full screen width.
                                // For example, a 600x400 bitmap on a 1080-wide screen gives
                                // 1080*400/600 = 720. Integer division truncates, so a 500x333
                                // bitmap gives 359640/500 = 719, not 719.28.
                                int height = width * bitmapheight / bitmapwidth;
                                // Changes the existing layout params in place, then sets them back
                                // so the view is measured again with the new size.
                                ViewGroup.LayoutParams lp = image1.getLayoutParams();
                                lp.width = width;
                                lp.height = height;
                                image1.setLayoutParams(lp);
                                image1.setVisibility(View.VISIBLE);
                                image1.setImageBitmap(bitmap);
                                // The listener is attached only after a picture arrives, so a
                                // failed fetch gives the slot no tap action from this call.
                                image1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Passes the full list, not only the shown pictures, and
                                        // uses this slot's index as the start position.
                                        LookBigImg(piclist, 0);
                                    }
                                });
                            }
                        });
                    }
                }
            });
        }
        Thread thread2 = null;
        if (piclist.size() >= 2) {
            // Second slot, with the same steps as the first: list index 1 goes into image2, and a
            // tap opens the viewer at position 1.
            thread2 = new Thread(new Runnable() {

                @Override
                public void run() {
                    String url = piclist.get(1);
                    final Bitmap bitmap = PicUtils.getbitmap(url);
                    if (bitmap != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int bitmapwidth = bitmap.getWidth();
                                int bitmapheight = bitmap.getHeight();
                                int width = Tools.getScreenWidth();
                                int height = width * bitmapheight / bitmapwidth;
                                ViewGroup.LayoutParams lp = image2.getLayoutParams();
                                lp.width = width;
                                lp.height = height;
                                image2.setLayoutParams(lp);
                                image2.setVisibility(View.VISIBLE);
                                image2.setImageBitmap(bitmap);
                                image2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        LookBigImg(piclist, 1);
                                    }
                                });
                            }
                        });
                    }
                }
            });
        }
        Thread thread3 = null;
        if (piclist.size() >= 3) {
            // Third slot: index 2 goes into image3. Here visibility is set before the new size,
            // unlike the first two slots. Both happen in the same UI-thread step, before the next
            // layout pass.
            thread3 = new Thread(new Runnable() {

                @Override
                public void run() {
                    String url = piclist.get(2);
                    final Bitmap bitmap = PicUtils.getbitmap(url);
                    if (bitmap != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int bitmapwidth = bitmap.getWidth();
                                int bitmapheight = bitmap.getHeight();
                                int width = Tools.getScreenWidth();
                                int height = width * bitmapheight / bitmapwidth;
                                image3.setVisibility(View.VISIBLE);
                                ViewGroup.LayoutParams lp = image3.getLayoutParams();
                                lp.width = width;
                                lp.height = height;
                                image3.setLayoutParams(lp);
                                image3.setImageBitmap(bitmap);
                                image3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        LookBigImg(piclist, 2);
                                    }
                                });
                            }
                        });
                    }
                }
            });
        }

        Thread thread4 = null;
        if (piclist.size() >= 4) {
            // Fourth slot: index 3 goes into image4, and a tap opens position 3. It runs only for
            // lists of four or more.
            thread4 = new Thread(new Runnable() {

                @Override
                public void run() {
                    String url = piclist.get(3);
                    final Bitmap bitmap = PicUtils.getbitmap(url);
                    if (bitmap != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int bitmapwidth = bitmap.getWidth();
                                int bitmapheight = bitmap.getHeight();
                                int width = Tools.getScreenWidth();
                                int height = width * bitmapheight / bitmapwidth;
                                image4.setVisibility(View.VISIBLE);
                                ViewGroup.LayoutParams lp = image4.getLayoutParams();
                                lp.width = width;
                                lp.height = height;
                                image4.setLayoutParams(lp);
                                image4.setImageBitmap(bitmap);
                                image4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        LookBigImg(piclist, 3);
                                    }
                                });
                            }
                        });
                    }
                }
            });
        }

        Thread thread5 = null;
        if (piclist.size() >= 5) {
            // Fifth slot: index 4 goes into image5, and a tap opens position 4.
            thread5 = new Thread(new Runnable() {

                @Override
                public void run() {
                    String url = piclist.get(4);
                    final Bitmap bitmap = PicUtils.getbitmap(url);
                    if (bitmap != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int bitmapwidth = bitmap.getWidth();
                                int bitmapheight = bitmap.getHeight();
                                int width = Tools.getScreenWidth();
                                int height = width * bitmapheight / bitmapwidth;
                                image5.setVisibility(View.VISIBLE);
                                ViewGroup.LayoutParams lp = image5.getLayoutParams();
                                lp.width = width;
                                lp.height = height;
                                image5.setLayoutParams(lp);
                                image5.setImageBitmap(bitmap);
                                image5.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        LookBigImg(piclist, 4);
                                    }
                                });
                            }
                        });
                    }
                }
            });
        }

        Thread thread6 = null;
        if (piclist.size() >= 6) {
            // Sixth slot: index 5 goes into image6, and a tap opens position 5.
            thread6 = new Thread(new Runnable() {

                @Override
                public void run() {
                    String url = piclist.get(5);
                    final Bitmap bitmap = PicUtils.getbitmap(url);
                    if (bitmap != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int bitmapwidth = bitmap.getWidth();
                                int bitmapheight = bitmap.getHeight();
                                int width = Tools.getScreenWidth();
                                int height = width * bitmapheight / bitmapwidth;
                                image6.setVisibility(View.VISIBLE);
                                ViewGroup.LayoutParams lp = image6.getLayoutParams();
                                lp.width = width;
                                lp.height = height;
                                image6.setLayoutParams(lp);
                                image6.setImageBitmap(bitmap);
                                image6.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        LookBigImg(piclist, 5);
                                    }
                                });
                            }
                        });
                    }
                }
            });
        }

        Thread thread7 = null;
        if (piclist.size() >= 7) {
            // Seventh slot: index 6 goes into image7, and a tap opens position 6.
            thread7 = new Thread(new Runnable() {

                @Override
                public void run() {
                    String url = piclist.get(6);
                    final Bitmap bitmap = PicUtils.getbitmap(url);
                    if (bitmap != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int bitmapwidth = bitmap.getWidth();
                                int bitmapheight = bitmap.getHeight();
                                int width = Tools.getScreenWidth();
                                int height = width * bitmapheight / bitmapwidth;
                                image7.setVisibility(View.VISIBLE);
                                ViewGroup.LayoutParams lp = image7.getLayoutParams();
                                lp.width = width;
                                lp.height = height;
                                image7.setLayoutParams(lp);
                                image7.setImageBitmap(bitmap);
                                image7.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        LookBigImg(piclist, 6);
                                    }
                                });
                            }
                        });
                    }
                }
            });
        }

        Thread thread8 = null;
        if (piclist.size() >= 8) {
            // Eighth slot: index 7 goes into image8, and a tap opens position 7.
            thread8 = new Thread(new Runnable() {

                @Override
                public void run() {
                    String url = piclist.get(7);
                    final Bitmap bitmap = PicUtils.getbitmap(url);
                    if (bitmap != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int bitmapwidth = bitmap.getWidth();
                                int bitmapheight = bitmap.getHeight();
                                int width = Tools.getScreenWidth();
                                int height = width * bitmapheight / bitmapwidth;
                                image8.setVisibility(View.VISIBLE);
                                ViewGroup.LayoutParams lp = image8.getLayoutParams();
                                lp.width = width;
                                lp.height = height;
                                image8.setLayoutParams(lp);
                                image8.setImageBitmap(bitmap);
                                image8.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        LookBigImg(piclist, 7);
                                    }
                                });

                            }
                        });
                    }
                }
            });
        }

        Thread thread9 = null;
        if (piclist.size() >= 9) {
            // Ninth and last slot: index 8 goes into image9. No slot exists beyond this one, so
            // index 9 and later are never displayed here.
            thread9 = new Thread(new Runnable() {

                @Override
                public void run() {
                    String url = piclist.get(8);
                    final Bitmap bitmap = PicUtils.getbitmap(url);
                    if (bitmap != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int bitmapwidth = bitmap.getWidth();
                                int bitmapheight = bitmap.getHeight();
                                int width = Tools.getScreenWidth();
                                int height = width * bitmapheight / bitmapwidth;
                                image9.setVisibility(View.VISIBLE);
                                ViewGroup.LayoutParams lp = image9.getLayoutParams();
                                lp.width = width;
                                lp.height = height;
                                image9.setLayoutParams(lp);
                                image9.setImageBitmap(bitmap);
                                image9.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        LookBigImg(piclist, 8);
                                    }
                                });
                            }
                        });
                    }
                }
            });
        }
        // Starting is a separate pass after every thread is built, so the size checks above decide
        // which threads exist before any of them runs.
        if (thread1 != null) {
            thread1.start();
        }
        if (thread2 != null) {
            thread2.start();
        }
        if (thread3 != null) {
            thread3.start();
        }
        if (thread4 != null) {
            thread4.start();
        }
        if (thread5 != null) {
            thread5.start();
        }
        if (thread6 != null) {
            thread6.start();
        }
        if (thread7 != null) {
            thread7.start();
        }
        if (thread8 != null) {
            thread8.start();
        }
        if (thread9 != null) {
            thread9.start();
        }
        // Joins in slot order. All threads are already running, so a slow first thread delays only
        // this method's return, not the other downloads.
        try {
            if (thread1 != null) {
                thread1.join();
            }
            if (thread2 != null) {
                thread2.join();
            }
            if (thread3 != null) {
                thread3.join();
            }
            if (thread4 != null) {
                thread4.join();
            }
            if (thread5 != null) {
                thread5.join();
            }
            if (thread6 != null) {
                thread6.join();
            }
            if (thread7 != null) {
                thread7.join();
            }
            if (thread8 != null) {
                thread8.join();
            }
            if (thread9 != null) {
                thread9.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same fetch-and-show steps for at most the first three URLs, with three differences.
     * Context is not checked for null. The UI step is posted even when the bitmap is null, because
     * the null check moves inside it. Taps on the pictures open nothing.
     */
    public void LoadPicture() {
        // An empty list creates no threads; for a list longer than three, only indexes 0 to 2 are
        // ever read.
        if (piclist == null || linearLayout == null)
            return;
        Thread thread1 = null;
        if (piclist.size() >= 1) {
            thread1 = new Thread(new Runnable() {

                @Override
                public void run() {
                    String url = piclist.get(0);
                    final Bitmap bitmap = PicUtils.getbitmap(url);
                    // Posted whether or not the fetch succeeded; a null bitmap turns the posted
                    // step into a no-op, so image1 is left unchanged.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                int bitmapwidth = bitmap.getWidth();
                                int bitmapheight = bitmap.getHeight();
                                int width = Tools.getScreenWidth();
                                // Same ratio as in DownLoad: a 400x800 bitmap at screen width 1080
                                // gets height 1080*800/400 = 2160.
                                int height = width * bitmapheight / bitmapwidth;
                                ViewGroup.LayoutParams lp = image1.getLayoutParams();
                                lp.width = width;
                                lp.height = height;
                                image1.setLayoutParams(lp);
                                image1.setVisibility(View.VISIBLE);
                                image1.setImageBitmap(bitmap);
                                // An empty listener makes the view clickable, but a tap does
                                // nothing, unlike the listeners DownLoad sets.
                                image1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }
        Thread thread2 = null;
        if (piclist.size() >= 2) {
            // Second slot: index 1 goes into image2, with the null check inside the posted step as
            // in the first slot.
            thread2 = new Thread(new Runnable() {

                @Override
                public void run() {
                    String url = piclist.get(1);
                    final Bitmap bitmap = PicUtils.getbitmap(url);
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                int bitmapwidth = bitmap.getWidth();
                                int bitmapheight = bitmap.getHeight();
                                int width = Tools.getScreenWidth();
                                int height = width * bitmapheight / bitmapwidth;
                                ViewGroup.LayoutParams lp = image2.getLayoutParams();
                                lp.width = width;
                                lp.height = height;
                                image2.setLayoutParams(lp);
                                image2.setVisibility(View.VISIBLE);
                                image2.setImageBitmap(bitmap);
                                image2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }
        Thread thread3 = null;
        if (piclist.size() >= 3) {
            // Third slot: index 2 goes into image3. It sets visibility before resizing, all within
            // one UI-thread step.
            thread3 = new Thread(new Runnable() {

                @Override
                public void run() {
                    String url = piclist.get(2);
                    final Bitmap bitmap = PicUtils.getbitmap(url);
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                int bitmapwidth = bitmap.getWidth();
                                int bitmapheight = bitmap.getHeight();
                                int width = Tools.getScreenWidth();
                                int height = width * bitmapheight / bitmapwidth;
                                image3.setVisibility(View.VISIBLE);
                                ViewGroup.LayoutParams lp = image3.getLayoutParams();
                                lp.width = width;
                                lp.height = height;
                                image3.setLayoutParams(lp);
                                image3.setImageBitmap(bitmap);
                                image3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }

        // Starts all the threads and then joins all of them, as in DownLoad, so the call blocks
        // until up to three workers finish fetching and posting.
        if (thread1 != null) {
            thread1.start();
        }
        if (thread2 != null) {
            thread2.start();
        }
        if (thread3 != null) {
            thread3.start();
        }
        try {
            if (thread1 != null) {
                thread1.join();
            }
            if (thread2 != null) {
                thread2.join();
            }
            if (thread3 != null) {
                thread3.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps every path in list order as a Photo with 0 as its second argument, so the viewer's
     * positions match the list indexes. position is the tapped slot's index. The viewer is started
     * with the app-wide MobileApp.globalContext, not the activity held in context.
     */
    private void LookBigImg(List<String> pic_str, int position) {
        List<IPhoto> imgs = new ArrayList<IPhoto>();
        for (String path : pic_str) {
            imgs.add(new Photo(path, 0));
        }
        PhotoViewActivity.startActivity(MobileApp.globalContext, position, imgs);
    }
}
