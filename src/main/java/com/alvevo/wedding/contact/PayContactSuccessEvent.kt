package com.alvevo.wedding.contact

/** Posted once the contact of uid has been paid for. */
class PayContactSuccessEvent(val uid: String?)
