/*
 * Lists four relation states between two users: none, follow, friends and fans.
 */
package com.alvevo.wedding.user.model

enum class RelationStatus { None, Follow, Friends, Fans }
