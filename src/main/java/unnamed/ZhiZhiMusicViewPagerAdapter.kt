/*
 * Shows one page per ZhiZhiMusicData. Each bound page gets a fresh ZhiZhiMusicItemAdapter over
 * that page's items, and its root is tagged "page_" plus the position. Row clicks go to onPlay
 * with the music, that item adapter and the row index. setList replaces every page and rebinds all
 * of them.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrerix.education.data.Music
import com.torrerix.education.data.ZhiZhiMusicData
import com.torrerix.education.data.ZhiZhiMusicViewData
import com.torrerix.education.databinding.EducationItemZhizhiMusicBinding

/**
 * 每页一组音频；页面根布局带有 "page_<位置>" 标签，以便按当前页找到它的列表
 */
class ZhiZhiMusicViewPagerAdapter(
    private val viewData: ZhiZhiMusicViewData,
    private val onPlay: (music: Music, adapter: ZhiZhiMusicItemAdapter, position: Int) -> Unit,
) : RecyclerView.Adapter<ZhiZhiMusicViewPagerAdapter.PageHolder>() {
    private val pages = ArrayList<ZhiZhiMusicData>()

    class PageHolder(val binding: EducationItemZhizhiMusicBinding) : RecyclerView.ViewHolder(binding.root)

    fun setList(list: List<ZhiZhiMusicData>) {
        pages.clear()
        pages.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        return PageHolder(EducationItemZhizhiMusicBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        // Position 2 gets "page_2". The tag is written on every bind because holders are recycled
        // and may have carried another page's tag.
        holder.binding.root.tag = "page_$position"
        // A new item adapter is built on each bind, so a playing url set on an earlier adapter for
        // this holder is not carried over.
        val itemAdapter = ZhiZhiMusicItemAdapter()
        itemAdapter.setList(pages[position].items)
        // The music is looked up in the item adapter's data when the click happens, not captured
        // when the page is bound.
        itemAdapter.setOnItemClickListener { _, _, itemPosition ->
            onPlay(itemAdapter.getMusicList()[itemPosition], itemAdapter, itemPosition)
        }
        holder.binding.recyclerView.layoutManager = LinearLayoutManager(holder.binding.root.context)
        holder.binding.recyclerView.adapter = itemAdapter
    }

    override fun getItemCount(): Int {
        return pages.size
    }
}
