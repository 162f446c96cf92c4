package com.alvevo.wedding.message.ui

import androidx.fragment.app.Fragment

/** Base of the chat list fragments; they override only Fragment callbacks. */
open class BaseFragment : Fragment()
