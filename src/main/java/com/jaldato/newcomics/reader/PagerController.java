/*
 * Binds a chapter's pages to a ReadViewPager and handles reading direction and chapter switches.
 * bindViewPager builds parallel URL and key lists from info, installs PageAdapter and picks a
 * page-change listener by info.height (1 mirrored, otherwise forward). The adapter adds one empty
 * edge item before and after the images. The listeners use those edges to snap back, to move to a
 * neighbouring chapter through pageNavigator, to show a toast or to open RecommendActivity. While
 * a drag is in progress, the listeners update the shared reversed flag, which the adapter and
 * PageImageLoadListener pass to PreloadActivity.preloadAround.
 */
package com.jaldato.newcomics.reader;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.common.ReadViewPager;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.MyPhotoView;
import com.jaldato.newcomics.common.PhotoTapDetector;
import com.jaldato.newcomics.data.ComicDetail;
import com.jaldato.newcomics.data.ImagePath;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PagerController {
	
	/**
	 * Full-size page URLs, where index i holds page i + 1; filled by loadPageLists and paired
	 * index by index with imageKeys.
	 */
	private List<String> imageUrls = new ArrayList<String>();
    /**
     * Medium image URLs at the same indexes, used as keys for the offline lookup.
     */
    private List<String> imageKeys = new ArrayList<String>();
    /**
     * Direction passed to preloadAround; set from the page mode and overwritten by the active
     * listener on each drag.
     */
    public boolean reversed = false;
    public ReadViewPager pager;
    public PageAdapter adapter = new PageAdapter();
    ImagePath info;
    /**
     * Last ACTION_UP coordinates in view pixels, written by TouchPositionRecorder and read by
     * PageTapListener.
     */
    float touchX;
    float touchY;
    private ComicDetail bookInfo;
    /**
     * Not assigned in this class. The adapter and tap paths check it for null, but the page-change
     * listeners use it unchecked, so it must be set before paging starts.
     */
    public PortraitReaderActivity readerActivity;
    private PhotoViewAttacher.OnPhotoTapListener photoTapListener;
    
    public PagerController(ImagePath path, ComicDetail bookInfo, PhotoViewAttacher.OnPhotoTapListener photoTapListener) {
    	this.info = path;
    	this.bookInfo = bookInfo;
    	this.photoTapListener = photoTapListener;
    	
	}
    
    /**
     * Page-change handling for left-to-right order, where item k shows page k and items 0 and size
     * + 1 are the empty edges. Scroll state 1 clears the per-gesture flags. State 2 acts on an
     * edge reached from the first or last image. State 0 or onPageSelected completes a pending
     * chapter jump.
     */
    class ForwardPageChangeListener implements ReadViewPager.OnPageChangeListener {
        private int scrollState = 0;
        /**
         * Last selected pager item, starting at 1, the first image.
         */
        private int currentPage = 1;
        /**
         * Set when no neighbouring chapter exists; the next onPageScrolled in state 2 snaps back
         * to the first or last image and clears it.
         */
        private boolean pendingEdge = false;
        private boolean movingLeft = false;
        /**
         * jumpToLast and jumpToFirst mark that the previous or next chapter was requested, so the
         * pager should land on that chapter's last or first image.
         */
        private boolean jumpToLast = false;
        private boolean jumpToFirst = false;

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == 1) {
                pendingEdge = false;
                jumpToLast = false;
                jumpToFirst = false;
                scrollState = 1;
            } else if (state == 2) {
                scrollState = 2;
                // First image, dragging toward item 0: try the previous chapter, or show the
                // no-previous toast when chapterNo is 1.
                if (currentPage == 1 && movingLeft) {
                    if (info.chapterNo > 1) {
                    	// The chapter checked is the neighbour returned by previousInOrder. If
                    	// checkChapterAccess returns false, the current chapter is marked animated
                    	// and pageNavigator.setForward(false) is called, with no jump flag set.
                    	// Otherwise jumpToLast is set and loadPrevious runs.
                    	if(!readerActivity.checkChapterAccess(previousInOrder(info.chapterNo))){
                    		readerActivity.currentChapter.setAnimated(true);
                    		readerActivity.pageNavigator.setForward(false);
                    	}else{
                    		jumpToLast = true;
                    		readerActivity.pageNavigator.loadPrevious(
                    				readerActivity.currentChapter.setAnimated(false));                    		
                    	}
                    } else {
                        pendingEdge = true;
                        readerActivity.refreshTimer = CustomToast.getInstance(MyApplication.getAppContext(),
                                readerActivity.getString(R.string.reader_noprev), 0);
                        readerActivity.refreshTimer.show(false, 0);
                    }
                } else if (currentPage == imageUrls.size() && !movingLeft) {
                    if (info.chapterNo < info.scale) {
                    	if(!readerActivity.checkChapterAccess(nextInOrder(info.chapterNo))){
                    		readerActivity.currentChapter.setAnimated(true);
                    		readerActivity.pageNavigator.setForward(true);
                    	}else{
                    		jumpToFirst = true;
                    		readerActivity.pageNavigator.loadNext(
                    				readerActivity.currentChapter.setAnimated(false));                    		
                    	}
                    } else {
                        pendingEdge = true;
                        // At the last chapter, quality 1 only shows a toast; any other value opens
                        // RecommendActivity with the comic's details and closes the reader.
                        if(1 == info.quality){
                        	readerActivity.refreshTimer = CustomToast.getInstance(MyApplication.getAppContext(),
                                readerActivity.getString(R.string.reader_nonext),
                                0);
                        	readerActivity.refreshTimer.show(false, 0);
                        }else{
                        	Intent i = new Intent(readerActivity, RecommendActivity.class);
                            i.putExtra("wid", info.comicId);
                            i.putExtra("name", readerActivity.comicName);
                            i.putExtra("intro", bookInfo.description);
                            i.putExtra("logodetail", bookInfo.tags);
                            i.putExtra("wshareurl", bookInfo.translator);
                            i.putExtra("dsaccess", bookInfo.serial);
                            readerActivity.startActivity(i);
                            readerActivity.exitReader();
                        }
                    }
                }
            } else if (state == 0) {
                scrollState = 0;
                // A jump still pending when state 0 arrives places the pager without animation on
                // item size (last image) or item 1 (first image).
                if (jumpToLast) {
                    pager.setCurrentItem(imageUrls.size(), false);
                } else if (jumpToFirst) {
                    pager.setCurrentItem(1, false);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
            if (1 == scrollState) {
                // Direction comes from comparing position with the selected item: position below
                // currentPage means moving toward item 0. E.g. with currentPage 3, dragging back
                // reports position 2, which sets movingLeft and reversed to true.
                if (position < currentPage) {
                    movingLeft = true;
                    reversed = true;
                } else {
                	movingLeft = false;
                    reversed = false;
                }
                // Dragging onto the leading edge in chapter 1: an offset below 1 means item 0 is
                // partly visible, and scrolling by screenWidth - offsetPixels pushes the view
                // back. E.g. width 1080 and offset 0.8 (864 px) give scrollBy(216).
                if (position == 0 && info.chapterNo == 1) {
                    if (positionOffset < 1) {
                        // tell user there is nothing previous
                        readerActivity.refreshTimer = CustomToast.getInstance(MyApplication.getAppContext(),
                                readerActivity.getString(R.string.reader_noprev), 0);
                        readerActivity.refreshTimer.show(false, 0);
                        pager.scrollBy(readerActivity.screenWidth
                                - positionOffsetPixels, 0);                        
                    }
                } else if (position == info.level && info.chapterNo == info.scale
                        && positionOffset > 0) {
                    pager.scrollBy(0 - positionOffsetPixels, 0);
                    if (1 == info.quality) {

                        // tell user there is nothing next
                        readerActivity.refreshTimer = CustomToast.getInstance(MyApplication.getAppContext(),
                                readerActivity.getString(R.string.reader_nonext),
                                0);
                        readerActivity.refreshTimer.show(false, 0);
                    } else {
                        Intent i = new Intent(readerActivity, RecommendActivity.class);
                        i.putExtra("wid", info.comicId);
                        i.putExtra("name", readerActivity.comicName);
                        i.putExtra("intro", bookInfo.description);
                        i.putExtra("logodetail", bookInfo.tags);
                        i.putExtra("wshareurl", bookInfo.translator);
                        i.putExtra("dsaccess", bookInfo.serial);
                        readerActivity.startActivity(i);
                        readerActivity.exitReader();
                    }
                }
            } else if (2 == scrollState) {
                // Applied once in state 2: animate back to item 1 or to item size depending on the
                // drag direction, then clear the flag.
                if (pendingEdge) {
                    pager.setCurrentItem(movingLeft?1:imageUrls.size(), true);
                	pendingEdge = false;
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
        	currentPage = position;
        	// When the reported position differs from the pager's current item, the adapter is set
        	// on the pager again.
        	if(currentPage != pager.getCurrentItem()){
        		Log.d("pos", "lyz setadapter");
        		pager.setAdapter(adapter);
        	}
        	// A pending jump reports zero-based page 0 or the last page (size - 1) to the
        	// activity, then clears its flag.
        	if(jumpToFirst){
        		pager.setCurrentItem(1, false);
        		if(readerActivity != null){
        			readerActivity.onPageChanged(0);
        		}
        		jumpToFirst = false;
        	}else if(jumpToLast){
        		pager.setCurrentItem(imageUrls.size(), false);
        		if(readerActivity != null){
        			readerActivity.onPageChanged(imageUrls.size() - 1);
        		}
        		jumpToLast = false;
        	}else {
        		// Image items 1..size report the zero-based index item - 1, e.g. item 4 reports 3.
        		// Landing on an edge item with no jump pending snaps to the nearest image without
        		// animation.
        		if(readerActivity != null && currentPage != 0 && currentPage < imageUrls.size() + 1){
        			readerActivity.onPageChanged(pager.getCurrentItem() - 1);
        		}else{
        			if(currentPage == 0){
        				pager.setCurrentItem(1, false);
        			}else if(currentPage == imageUrls.size() + 1){
        				pager.setCurrentItem(imageUrls.size(), false);
        			}
        		}
        	}
        }

    }

    /**
     * Mirror of ForwardPageChangeListener for right-to-left order: item k shows page size - k + 1,
     * so item size is the first page and item 1 the last. Previous-chapter handling runs at item
     * size when dragging toward higher items. Next-chapter handling runs at item 1 when dragging
     * toward 0. The edge and jump targets are swapped to match.
     */
    class ReversePageChangeListener implements ReadViewPager.OnPageChangeListener {
        private int scrollState = 0;
        private int currentPage = 1;
        private boolean pendingEdge = false;
        /**
         * Starts true, unlike in the forward listener, until the first drag sets it.
         */
        private boolean movingLeft = true;
        private boolean jumpToLast = false;
        private boolean jumpToFirst = false;

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == 1) {
                pendingEdge = false;
                jumpToLast = false;
                jumpToFirst = false;
                scrollState = 1;
            } else if (state == 2) {
                scrollState = 2;
                if (currentPage == imageUrls.size() && !movingLeft) {
                	if(info.chapterNo > 1){
                		if(!readerActivity.checkChapterAccess(previousInOrder(info.chapterNo))){
                    		readerActivity.currentChapter.setAnimated(true);
                    		readerActivity.pageNavigator.setForward(false);
                    	}else{
                    		jumpToLast = true;
                    		readerActivity.pageNavigator.loadPrevious(
                    				readerActivity.currentChapter.setAnimated(false));                    		
                    	}
                	}else{
                		pendingEdge = true;
                		readerActivity.refreshTimer = CustomToast.getInstance(MyApplication.getAppContext(),
                                readerActivity.getString(R.string.reader_noprev), 0);
                        readerActivity.refreshTimer.show(false, 0);
                	}
                    
                } else if (currentPage == 1 && movingLeft) {
                    if (info.chapterNo < info.scale) {
                    	if(!readerActivity.checkChapterAccess(nextInOrder(info.chapterNo))){
                    		readerActivity.currentChapter.setAnimated(true);
                    		readerActivity.pageNavigator.setForward(true);
                    	}else{
                    		jumpToFirst = true;
                    		readerActivity.pageNavigator.loadNext(
                    				readerActivity.currentChapter.setAnimated(false));                    		
                    	}
                    } else {
                    	pendingEdge = true;
                    	if(1 == info.quality){
                    		readerActivity.refreshTimer = CustomToast.getInstance(MyApplication.getAppContext(),
                                readerActivity.getString(R.string.reader_nonext),
                                0);
                    		readerActivity.refreshTimer.show(false, 0);
                        }else{
                        	Intent i = new Intent(readerActivity, RecommendActivity.class);
                            i.putExtra("wid", info.comicId);
                            i.putExtra("name", readerActivity.comicName);
                            i.putExtra("intro", bookInfo.description);
                            i.putExtra("logodetail", bookInfo.tags);
                            i.putExtra("wshareurl", bookInfo.translator);
                            i.putExtra("dsaccess", bookInfo.serial);
                            readerActivity.startActivity(i);
                            readerActivity.exitReader();
                        }
                    }
                }
            } else if (state == 0) {
                scrollState = 0;
                // Targets are swapped: the new chapter's last page sits at item 1 and its first
                // page at item size.
                if (jumpToLast) {
                    pager.setCurrentItem(1, false);
                } else if (jumpToFirst) {
                    pager.setCurrentItem(imageUrls.size(), false);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
            if (1 == scrollState) {
            	if (position < currentPage) {
                    movingLeft = true;
                    reversed = true;
                } else {
                	movingLeft = false;
                    reversed = false;
                }
                // Item 0 is the trailing end in this order. Reaching it in the last chapter
                // (chapterNo equal to info.scale) pushes the view back and runs the end-of-comic
                // handling.
                if (position == 0 && info.chapterNo == info.scale) {
                    if (positionOffset < 1) {
                    	pager.scrollBy(readerActivity.screenWidth
                                 - positionOffsetPixels, 0);
                    							 
                        if (1 == info.quality) {

                            // tell user there is nothing next
                            readerActivity.refreshTimer = CustomToast.getInstance(MyApplication.getAppContext(),
                                    readerActivity.getString(R.string.reader_nonext),
                                    0);
                            readerActivity.refreshTimer.show(false, 0);
                        } else {
                            Intent i = new Intent(readerActivity, RecommendActivity.class);
                            i.putExtra("wid", info.comicId);
                            i.putExtra("name", readerActivity.comicName);
                            i.putExtra("intro", bookInfo.description);
                            i.putExtra("logodetail", bookInfo.tags);
                            i.putExtra("wshareurl", bookInfo.translator);
                            i.putExtra("dsaccess", bookInfo.serial);
                            readerActivity.startActivity(i);
                            readerActivity.exitReader();
                        }
                    }
                } else if (position == info.level && info.chapterNo == 1
                        && positionOffset > 0) {
                    readerActivity.refreshTimer = CustomToast.getInstance(MyApplication.getAppContext(),
                            readerActivity.getString(R.string.reader_noprev),
                            0);
                    readerActivity.refreshTimer.show(false, 0);
                    pager.scrollBy(0 - positionOffsetPixels, 0);
                }
            } else if (2 == scrollState) {
                if (pendingEdge) {
                    pager.setCurrentItem(movingLeft?1:imageUrls.size(), true);
                	pendingEdge = false;
                }
            }
        }
        
        @Override
        public void onPageSelected(int position) {
        	currentPage = position;
        	if(currentPage != pager.getCurrentItem()){
        		Log.d("pos", "lyz setadapter");
        		pager.setAdapter(adapter);
        	}
        	if(jumpToFirst){
        		pager.setCurrentItem(imageUrls.size(), false);
        		if(readerActivity != null){
        			readerActivity.onPageChanged(0);
        		}
        		jumpToFirst = false;
        	}else if(jumpToLast){
        		pager.setCurrentItem(1, false);
        		if(readerActivity != null){
        			readerActivity.onPageChanged(imageUrls.size() - 1);
        		}
        		jumpToLast = false;
        	}else {
        		if(readerActivity != null && currentPage != 0 && currentPage < imageUrls.size() + 1){
        			// The zero-based index is size - item, e.g. with 10 pages item 10 reports 0
        			// and item 1 reports 9.
        			readerActivity.onPageChanged(imageUrls.size() - pager.getCurrentItem());
        		}else{
        			if(currentPage == 0){
        				pager.setCurrentItem(1, false);
        			}else if(currentPage == imageUrls.size() + 1){
        				pager.setCurrentItem(imageUrls.size(), false);
        			}
        		}
        	}
        }
    }

    /**
     * Rebuilds both lists for pages 1..size, so index i holds page i + 1. A size of 0 or less
     * leaves them empty, and the adapter then has only its two edge items. bindViewPager calls
     * this before setAdapter, so getCount already sees the new size.
     */
    public void loadPageLists(int size) {
        imageUrls.clear();
        imageKeys.clear();
        for (int i = 1; i <= size; i++) {
            imageUrls.add(info.getImageUrl(i));
            imageKeys.add(info.getMediumImageUrl(i));
        }
    }
    
    /**
     * Returns the entry after ori in info.pendingPages, or ori itself when the list is null, ori
     * is absent or ori is last. E.g. for [3, 5, 8], nextInOrder(5) gives 8, nextInOrder(8) gives 8
     * and nextInOrder(4) gives 4. If ori appears more than once, the first match is used.
     */
    public int nextInOrder(int ori){
		if(info.pendingPages != null){
			for(int i = 0; i < info.pendingPages.size(); i++){
				if(info.pendingPages.get(i) == ori){
					if(i + 1 < info.pendingPages.size()){
						return info.pendingPages.get(i + 1);
					}else{
						return ori;
					}
				}
			}
		}
		return ori;
	}
    
    /**
     * Same search in the other direction: for [3, 5, 8], previousInOrder(5) gives 3, and
     * previousInOrder(3) gives 3 because the first entry returns itself.
     */
    public int previousInOrder(int ori){
		if(info.pendingPages != null){
			for(int i = 0; i < info.pendingPages.size(); i++){
				if(info.pendingPages.get(i) == ori){
					if(i - 1 >= 0){
						return info.pendingPages.get(i - 1);
					}else{
						return ori;
					}
				}
			}
		}
		return ori;
	}
	
	/**
	 * Serves getCount() = size + 2 items: items 0 and size + 1 are edges without an image, and
	 * items 1..size are bound by bindForwardPage or bindReversePage. Each item's key is its
	 * inflated view, so isViewFromObject compares by identity and destroyItem just removes the
	 * view.
	 */
	class PageAdapter extends PagerAdapter {
	    // lets the page listeners reach the controller
	    final PagerController pagerController = PagerController.this;
	    /**
	     * The adapter's own flag, separate from PagerController.reversed; it changes only through
	     * setReversed.
	     */
	    private boolean reversed = false;
	    
	    public void setReversed(boolean reversed) {
	        this.reversed = reversed;
	    }
	    
	    @Override
	    public int getItemPosition(Object object) {
	    	// POSITION_NONE makes the ViewPager drop and recreate each item on
	    	// notifyDataSetChanged; POSITION_UNCHANGED keeps the existing views.
	    	return reversed ? POSITION_NONE : POSITION_UNCHANGED;
	    }
	    
	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	        container.removeView((View) object);
	    }

	    @Override
	    public int getCount() {
	        // one edge page before the first and after the last image
	        return imageUrls.size() + 2;
	    }

	    @Override
	    public boolean isViewFromObject(View view, Object object) {
	        return view == object;
	    }

	    @Override
	    public Object instantiateItem(ViewGroup container, int position) {
	        View view = LayoutInflater.from(container.getContext()).inflate(
					R.layout.normal_viewpager_element, null);
			LinearLayout loadLayout = (LinearLayout)view.findViewById(R.id.loading_layout);
	        TextView pageId = (TextView)view.findViewById(R.id.pageid);
	        MyPhotoView photoView = (MyPhotoView)view.findViewById(R.id.image);
	        Log.d("preload", "cur pos is " + position + "info.cur = " + info.pageNo + ", all count:" + imageUrls.size() + (PagerController.this.reversed ? "left" : "right")); 
	        loadLayout.setVisibility(View.VISIBLE);
	        // The touch recorder returns false, so the click listener still fires and can read the
	        // recorded position.
	        loadLayout.setOnTouchListener(new TouchPositionRecorder(this));
			loadLayout.setOnClickListener(new PageTapListener(this));
	        // info.height picks the item-to-page mapping: 1 is mirrored, while 0 and any other
	        // value are forward.
	        if(info.height == 0){
	        	bindForwardPage(loadLayout, pageId, photoView, position);
	        }else if(info.height == 1){
	        	bindReversePage(loadLayout, pageId, photoView, position);
	        }else{
	        	bindForwardPage(loadLayout, pageId, photoView, position);
	        }
	        container.addView(view);
	        return view;
	    }
	    
	    private void bindForwardPage(LinearLayout loadLayout, TextView pageId, MyPhotoView photoView, int position){
	    	if(position == 0){
	        	pageId.setVisibility(View.GONE);
	        }else if(position > imageUrls.size()){
				pageId.setVisibility(View.GONE);
				// In forward order, only the trailing edge item calls preloadAround.
				PreloadActivity.preloadAround(info, PagerController.this.reversed);
			}else{
				// Item k maps to index k - 1 and label k, e.g. item 3 shows index 2 labelled 3.
				position--;
				pageId.setVisibility(View.VISIBLE);
				pageId.setText(String.valueOf(position + 1));
				photoView.setOnDoubleTapListener(new PhotoTapDetector(photoView.attacher));
				photoView.setOnPhotoTapListener(photoTapListener);
				Bitmap bitmap = null;
				boolean shouldLoadOnline = false;
				if(readerActivity != null){
					// Sources are tried in order: offline copy by medium key, then cache, then
					// downloaded file by URL, and the first non-null bitmap wins. If all miss,
					// claimPreload decides whether this page loads it; if not, the page is queued
					// in pageHolders. With no readerActivity, nothing loads and the loading
					// layout stays visible.
					if((bitmap = readerActivity.loadOfflinePage(imageKeys.get(position))) == null
							&& (bitmap = readerActivity.loadCachedPage(imageUrls.get(position))) == null
							&& (bitmap = readerActivity.loadDownloadedPage(imageUrls.get(position))) == null){
						shouldLoadOnline = readerActivity.claimPreload(imageUrls.get(position));
						if(shouldLoadOnline == false){
							readerActivity.pageHolders.add(readerActivity.new PageHolder(loadLayout, photoView, imageUrls.get(position)));
						}
					}else{
						photoView.setImageBitmap(bitmap);
						loadLayout.setVisibility(View.GONE);
						PreloadActivity.preloadAround(info, PagerController.this.reversed);
						shouldLoadOnline = false;
					}
				}
				
				// Before a network load, the cache is checked once more. On a miss, the image
				// loader fetches the URL with a PageImageLoadListener bound to this item's views.
				if(shouldLoadOnline){
					bitmap = readerActivity.loadCachedPage(imageUrls.get(position));
					if(bitmap != null){
						photoView.setImageBitmap(bitmap);
						loadLayout.setVisibility(View.GONE);
						PreloadActivity.preloadAround(info, PagerController.this.reversed);
					} else{
						AppBootstrap.imageLoader.loadImage(imageUrls.get(position), new PageImageLoadListener(this, loadLayout, photoView, position));
					}
				}
				
			}
	    }
	    private void bindReversePage(LinearLayout loadLayout, TextView pageId, MyPhotoView photoView, int position){
	    	boolean shouldLoadOnline = false;
	    	// In mirrored order, the leading edge item 0 calls preloadAround, passing the inverse
	    	// of PagerController.reversed.
	    	if(position == 0){
				pageId.setVisibility(View.GONE);
				PreloadActivity.preloadAround(info, !PagerController.this.reversed);
			}else if(position > imageUrls.size()){
				pageId.setVisibility(View.GONE);
			}else{
				// Item k maps to index size - k, e.g. with 10 pages item 3 gives index 7 labelled
				// 8, and item size gives index 0.
				position = imageUrls.size() - position;
				pageId.setVisibility(View.VISIBLE);
				pageId.setText(String.valueOf(position + 1));
				photoView.setOnDoubleTapListener(new PhotoTapDetector(photoView.attacher));
				photoView.setOnPhotoTapListener(photoTapListener);
				Bitmap bitmap = null;
				
				if(readerActivity != null){
					if((bitmap = readerActivity.loadOfflinePage(imageKeys.get(position))) == null
							&& (bitmap = readerActivity.loadCachedPage(imageUrls.get(position))) == null
							&& (bitmap = readerActivity.loadDownloadedPage(imageUrls.get(position))) == null){
						shouldLoadOnline = readerActivity.claimPreload(imageUrls.get(position));
						if(shouldLoadOnline == false){
							readerActivity.pageHolders.add(readerActivity.new PageHolder(loadLayout, photoView, imageUrls.get(position)));
						}
					}else{
						photoView.setImageBitmap(bitmap);
						loadLayout.setVisibility(View.GONE);
						PreloadActivity.preloadAround(info, !PagerController.this.reversed);
						shouldLoadOnline = false;
					}
				}
				
				if(shouldLoadOnline){
					bitmap = readerActivity.loadCachedPage(imageUrls.get(position));
					if(bitmap != null){
						photoView.setImageBitmap(bitmap);
						loadLayout.setVisibility(View.GONE);
						PreloadActivity.preloadAround(info, !PagerController.this.reversed);
					} else{
						AppBootstrap.imageLoader.loadImage(imageUrls.get(position), new PreloadLoadingListener(this, loadLayout, photoView, position));
					}
				}
			}
	    }
	}
    
    /**
     * Must run before setPageChangeListener or scrollToPage, which use pager. It sets reversed
     * from info.height, fills the lists from info.level, installs the adapter and then the
     * listener. The view must be a ReadViewPager, or the cast throws ClassCastException.
     */
    public void bindViewPager(View view) {
		if (1 == info.height) {
			reversed = true;
		} else {
			reversed = false;
		}
		
		loadPageLists(info.level);
		pager = (ReadViewPager) view;
		pager.setAdapter(adapter);
		setPageChangeListener(info.height);
		
    }
    
    /**
     * Switches between left-to-right (0) and mirrored (1) reading, as bindViewPager sets it up.
     */
    public void setPageMode(int mode) {
        // Only the direction flag and the listener change; the adapter's item-to-page mapping and
        // scrollToPage still follow info.height.
        reversed = (1 == mode);
        setPageChangeListener(mode);
    }

    /**
     * Any direction other than 1 gets the forward listener. A new listener is created each time,
     * so its drag state starts fresh.
     */
    public void setPageChangeListener(int direction){
    	if(direction == 0){
    		pager.setOnPageChangeListener(new ForwardPageChangeListener());
        }else if(direction == 1){
            pager.setOnPageChangeListener(new ReversePageChangeListener());
        }else {
        	pager.setOnPageChangeListener(new ForwardPageChangeListener());
		}
    }
    
    /**
     * pageNo is one-based. Forward order uses it as the item directly; mirrored order uses size -
     * pageNo + 1, e.g. with 10 pages, page 1 gives item 10.
     */
    public void scrollToPage(int pageNo, boolean smooth){
    	if(info.height == 0){
			pager.setCurrentItem(pageNo, smooth);
        }else if(info.height == 1){
        	pager.setCurrentItem(imageUrls.size() - pageNo + 1, smooth);
        }else {
        	pager.setCurrentItem(pageNo, smooth);
		}
    }

}
