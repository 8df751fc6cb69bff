// Parked (not compiled; its include file leaves it out): the first-commit lines of the kinds
// that wait for classes not in the tree yet, moved here verbatim from the file named below.
// They go back in place once those classes exist.
// lines 51-91 of app/zalmevex/map/GlobalLayoutDispatcher.java (kinds 1-3: appcompat's menu popups and spinner, nothing creates them)
			case 1:
				q.e_2 menuPopup = (q.e_2) target;
				if (menuPopup.a() && menuPopup.v.size() > 0 && ! ((q.d_2) menuPopup.v.get(0)).a.g0) {
					final View anchor = menuPopup.X;
					// A missing or hidden anchor dismisses the popup.
					if (anchor == null || ! anchor.isShown()) {
						menuPopup.dismiss();
					} else {
						for (q.d_2 item : (ArrayList<q.d_2>) menuPopup.v) {
							item.a.e();
						}
					}
				}
				break;
			case 2:
				q.B_2 popup = (q.B_2) target;
				if (popup.a() && ! popup.v.g0) {
					final View anchor = popup.V;
					if (anchor == null || ! anchor.isShown()) {
						popup.dismiss();
					} else {
						popup.v.e();
					}
				}
				break;
			case 3:
				r.L_2 popupView = (r.L_2) target;
				if (! popupView.getInternalPopup().a()) {
					final int textDirection = popupView.getTextDirection();
					final int textAlignment = popupView.getTextAlignment();

					popupView.f.m(textDirection, textAlignment);
				}

				// Kind 3 is one-shot: it unregisters after the first layout whatever the popup
				// state.
				ViewTreeObserver vto = popupView.getViewTreeObserver();
				if (vto != null) {
					vto.removeOnGlobalLayoutListener(this);
				}
				break;
