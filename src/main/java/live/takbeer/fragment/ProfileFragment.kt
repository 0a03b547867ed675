package live.takbeer.fragment

import androidx.fragment.app.Fragment

class ProfileFragment : Fragment()
