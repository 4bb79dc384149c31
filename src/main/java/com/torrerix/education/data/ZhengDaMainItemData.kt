/*
 * An empty class with no fields or members of its own.
 */
package com.torrerix.education.data

class ZhengDaMainItemData
