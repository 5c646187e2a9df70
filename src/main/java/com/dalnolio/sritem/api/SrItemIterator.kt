/*
 * Adapts a FileTree iterator over stored ItemStacks into a ListIterator of SrItemNode, taking a
 * ReadWriteLock supplied by the creator around each call. Position queries and moves take the read
 * lock, while remove takes the write lock because it changes the tree.
 */
package com.dalnolio.sritem.api

import com.dalnolio.sritem.util.FileTree
import org.bukkit.inventory.ItemStack
import java.util.concurrent.locks.ReadWriteLock

class SrItemIterator(
    private val lock: ReadWriteLock,
    private val fileIterator: FileTree<ItemStack>.FileIterator
) : ListIterator<SrItemNode> {
    override fun hasNext(): Boolean {
        lock.readLock().lock()
        val result = fileIterator.hasNext()
        lock.readLock().unlock()
        return result
    }

    override fun hasPrevious(): Boolean {
        lock.readLock().lock()
        val result = fileIterator.hasPrevious()
        lock.readLock().unlock()
        return result
    }

    override fun next(): SrItemNode {
        lock.readLock().lock()
        // try/finally releases the read lock even when the non-null check or the inner call
        // throws.
        try {
            val next = fileIterator.next()!!
            // The node carries a clone, so callers editing it leave the stored ItemStack
            // unchanged.
            return SrItemNode(next.name, next.fullPath, next.data.clone())
        } finally {
            lock.readLock().unlock()
        }
    }

    override fun nextIndex(): Int {
        lock.readLock().lock()
        val result = fileIterator.nextIndex()
        lock.readLock().unlock()
        return result
    }

    override fun previous(): SrItemNode {
        lock.readLock().lock()
        try {
            // Mirrors next(): same lock handling and cloning, stepping backward.
            val previous = fileIterator.previous()!!
            return SrItemNode(previous.name, previous.fullPath, previous.data.clone())
        } finally {
            lock.readLock().unlock()
        }
    }

    override fun previousIndex(): Int {
        lock.readLock().lock()
        val result = fileIterator.previousIndex()
        lock.readLock().unlock()
        return result
    }

    // Removal needs the write lock since it modifies the underlying tree.
    fun remove() {
        lock.writeLock().lock()
        try {
            fileIterator.remove()
        } finally {
            lock.writeLock().unlock()
        }
    }
}
