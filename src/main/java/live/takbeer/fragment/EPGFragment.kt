package live.takbeer.fragment

import androidx.fragment.app.Fragment

class EPGFragment : Fragment()
