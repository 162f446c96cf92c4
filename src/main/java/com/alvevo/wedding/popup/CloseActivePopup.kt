package com.alvevo.wedding.popup

/** Closes the popup H5 page that is showing. */
class CloseActivePopup
